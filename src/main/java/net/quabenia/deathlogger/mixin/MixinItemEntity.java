/*
 * Adds death tracking to item entities. The accessors store and read the death record through the
 * persistent attachment, and three injections watch tagged items. After a player collision and
 * after damage, it logs when method_31481 holds, naming the player or the damage source. On each
 * server tick it counts down a fixed 6000-tick lifetime and warns the owner in chat once a minute,
 * then every second in the last ten. At the end it appends a despawn record and removes the
 * attachment; untagged items return at the attachment check.
 */
package net.quabenia.deathlogger.mixin;

import java.util.UUID;

import net.quabenia.deathlogger.DeathLogAttachments;
import net.quabenia.deathlogger.DeathLogHelper;
import net.quabenia.deathlogger.DeathLogger;
import net.quabenia.deathlogger.DeathTrackedItem;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1542.class)
public abstract class MixinItemEntity extends class_1297 implements DeathTrackedItem {

    @Unique
    private boolean deathLogger$debugLogged = false;

    @Shadow public abstract int method_6985(); // getItemAge
    @Shadow public abstract class_1799 method_6983(); // getStack

    public MixinItemEntity(class_1299<?> type, class_1937 world) { super(type, world); }

    @Override
    public void deathlogger$setDeathInfo(UUID deathId, String ownerName) {
        // The attachment is persistent, so the record is saved with the entity and getAttached
        // still finds it after a reload.
        this.setAttached(DeathLogAttachments.DEATH_INFO, new DeathLogAttachments.DeathData(deathId, ownerName));
        DeathLogger.LOGGER.info("[DeathLogger] MixinItemEntity: Attached Death info. ID: {}, Owner: {}", deathId, ownerName);
    }

    @Override
    public UUID deathlogger$getDeathId() {
        DeathLogAttachments.DeathData data = this.getAttached(DeathLogAttachments.DEATH_INFO);
        // Null when the entity carries no death record, either because it was never tagged or
        // because its despawn has already been logged.
        return data != null ? data.deathId() : null;
    }

    @Override
    public String deathlogger$getOwnerName() {
        DeathLogAttachments.DeathData data = this.getAttached(DeathLogAttachments.DEATH_INFO);
        return data != null ? data.ownerName() : null;
    }

    /**
     * Runs after the game's own collision handling, so it sees the state the pickup left behind; a
     * pickup is logged only when method_31481 then holds. It returns first when method_8608 holds
     * on the entity's world.
     */
    @Inject(method = "method_5694(Lnet/minecraft/class_1657;)V", at = @At("RETURN")) // onPlayerCollision
    private void onPickup(class_1657 player, CallbackInfo ci) {
        if (this.method_73183().method_8608()) return;
        if (this.method_31481()) {
            DeathLogAttachments.DeathData data = this.getAttached(DeathLogAttachments.DEATH_INFO);
            if (data != null) {
                DeathLogger.LOGGER.info("[DeathLogger] Death Item '{}' (ID: {}) was PICKED UP by player '{}'",
                        this.method_6983().method_7964().getString(),
                        data.deathId(),
                        player.method_5477().getString());
            }
        }
    }

    // ดักจับการทำลายของไอเทม (เช่น ถูกไฟเผา, แรงระเบิด)
    @Inject(method = "method_64397(Lnet/minecraft/class_3218;Lnet/minecraft/class_1282;F)Z", at = @At("RETURN")) // damage
    private void onDamage(class_3218 world, class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // return true ถ้าทำ damage สำเร็จ
        if (cir.getReturnValue() && this.method_31481()) {
             // Reached only when the damage call returned true and method_31481 then holds, so
             // damage that leaves the item in place is not logged.
             DeathLogAttachments.DeathData data = this.getAttached(DeathLogAttachments.DEATH_INFO);
             if (data != null) {
                 // The source is named by its id plus, when there is an attacker, that entity's
                 // name in brackets, as "name (attacker)".
                 String sourceName = source.method_5525(); // getName
                 if (source.method_5529() != null) { // getAttacker
                     sourceName += " (" + source.method_5529().method_5477().getString() + ")"; // getName
                 }
                 
                 DeathLogger.LOGGER.info("[DeathLogger] Death Item '{}' (ID: {}) was DESTROYED by source '{}'",
                        this.method_6983().method_7964().getString(),
                        data.deathId(),
                        sourceName);
             }
        }
    }

    @Inject(method = "method_5773()V", at = @At("HEAD")) // tick
    public void onTick(CallbackInfo ci) {
        // Runs at the start of every tick for every item entity. Non-server worlds and untagged
        // items return at the next two checks.
        class_1542 itemEntity = (class_1542) (Object) this;
        class_1937 world = this.method_73183();

        if (!(world instanceof class_3218)) return;

        DeathLogAttachments.DeathData data = this.getAttached(DeathLogAttachments.DEATH_INFO);
        if (data == null) return;

        UUID deathId = data.deathId();
        String ownerName = data.ownerName();

        if (!deathLogger$debugLogged) {
            DeathLogger.LOGGER.info("[DeathLogger] Tracking active for item {}. Owner: {}", itemEntity.method_5628(), ownerName); // getId
            deathLogger$debugLogged = true;
        }

        // The lifetime is fixed at 6000 ticks here rather than read from the entity; divided by
        // 20, that is 300 s. For example, age 4800 leaves 1200 ticks, which is 60 s.
        int age = this.method_6985();
        int maxAge = 6000; 
        int timeLeftTicks = maxAge - age;
        int secondsRemaining = timeLeftTicks / 20;

        // Checks run once per 20 ticks of age. Above 10 s, only whole minutes are reported: 300 at
        // age 0, then 240, 180, 120 and 60. From 10 s down to 1 s every second is reported; for
        // example, age 5800 gives 10 s and age 5980 gives 1 s.
        if (age % 20 == 0) {
            if (age < maxAge) {
                if (secondsRemaining > 10) {
                    if (secondsRemaining % 60 == 0) {
                        DeathLogger.LOGGER.info("[DeathLogger] Item Owner: {} | DeathID: {} | Time Left: {}s | Loc: {},{},{}",
                                ownerName, deathId, secondsRemaining,
                                (int)this.method_23317(), (int)this.method_23318(), (int)this.method_23321());
                        sendWarning(itemEntity, deathId, ownerName, secondsRemaining);
                    }
                } else if (secondsRemaining > 0) {
                    DeathLogger.LOGGER.info("[DeathLogger] Countdown: Item Owner: {} | Time Left: {}s", ownerName, secondsRemaining);
                    sendWarning(itemEntity, deathId, ownerName, secondsRemaining);
                }
            }
        }

        // Fires once age reaches 5999. Removing the attachment right after makes later ticks
        // return at the null check, so the despawn is recorded once per entity.
        if (age >= 5999) {
            DeathLogger.LOGGER.info("[DeathLogger] Item Despawning. Logging final despawn.");
            DeathLogHelper.logDespawn((class_3218) world, ownerName, deathId,
                    this.method_6983().method_7964().getString(),
                    this.method_23317(), this.method_23318(), this.method_23321());

            this.removeAttached(DeathLogAttachments.DEATH_INFO);
        }
    }

    @Unique
    private void sendWarning(class_1542 itemEntity, UUID deathId, String ownerName, int seconds) {
        // Repeats the server-world check from onTick before handing the position to
        // DeathLogHelper, which throttles and delivers the message.
        class_1937 world = this.method_73183();
        if (world instanceof class_3218) {
            DeathLogHelper.sendDespawnWarning((class_3218) world, deathId, ownerName, this.method_23317(), this.method_23318(), this.method_23321(), seconds);
        }
    }
}
