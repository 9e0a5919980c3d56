/*
 * Tags items dropped by a dead player with the death id currently being processed. It uses the
 * DeathTrackedItem interface that MixinItemEntity adds to item entities, so MixinItemEntity can
 * track those items afterwards.
 */
package net.quabenia.deathlogger.mixin;

import net.quabenia.deathlogger.DeathLogHelper;
import net.quabenia.deathlogger.DeathTrackedItem;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class MixinPlayerEntity {

    @Inject(method = "method_7329(Lnet/minecraft/class_1799;ZZ)Lnet/minecraft/class_1542;", at = @At("RETURN"))
    private void onDropItemFull(class_1799 stack, boolean throwRandomly, boolean retainOwnership, CallbackInfoReturnable<class_1542> cir) {
        // The mixin targets class_1309, so any instance that is not a class_1657 returns here.
        if (!((Object) this instanceof class_1657 player)) return;

        class_1542 entity = cir.getReturnValue();
        
        // ตรวจสอบว่าผู้เล่น "ตาย" อยู่หรือไม่
        // ตรวจสอบจาก Health <= 0 หรือสถานะต่างๆ ของ Minecraft
        boolean isDead = !(player.method_6032() > 0.0f) || player.method_29504(); // getHealth, isDead
        
        // Health is tested as !(h > 0), so a NaN health also counts as dead. Drops made while the
        // player is alive are never tagged.
        if (!isDead) return;

        // ตรวจสอบ Flag ของ DeathLogHelper
        if (DeathLogHelper.currentProcessingDeathId != null && entity != null) {
            ((DeathTrackedItem) entity).deathlogger$setDeathInfo(DeathLogHelper.currentProcessingDeathId, player.method_5477().getString());
        }
    }
}
