// Stand-in for Minecraft 1.21.1 (with NeoForge's data attachments): an entity in a level.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Team;
import net.neoforged.neoforge.attachment.AttachmentType;

import org.jetbrains.annotations.Nullable;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private final List<Entity> passengers = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private boolean shiftKeyDown;
    private boolean invisible;
    private boolean removed;
    @Nullable
    private Component customName;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    /** Client copies of an entity take the server's id. */
    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T setData(Supplier<AttachmentType<T>> type, T value) {
        return (T) attachments.put(type.get(), value);
    }

    public boolean hasData(Supplier<? extends AttachmentType<?>> type) {
        return attachments.containsKey(type.get());
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T getExistingDataOrNull(Supplier<AttachmentType<T>> type) {
        return (T) attachments.get(type.get());
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T removeData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.remove(type.get());
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double getRandomX(double spread) {
        return x + (2.0 * random.nextDouble() - 1.0) * spread * 0.3;
    }

    public double getRandomY() {
        return y + random.nextDouble() * 1.8;
    }

    public double getRandomZ(double spread) {
        return z + (2.0 * random.nextDouble() - 1.0) * spread * 0.3;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    /**
     * The game also lets teammates see invisible members when their team allows it.
     */
    public boolean isInvisibleTo(Player viewer) {
        return isInvisible() && !viewer.isSpectator();
    }

    /**
     * Always null here; the game finds the team on the level's scoreboard.
     */
    @Nullable
    public Team getTeam() {
        return null;
    }

    public List<Entity> getPassengers() {
        return passengers;
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public void setCustomName(@Nullable Component customName) {
        this.customName = customName;
    }

    public Component getName() {
        return customName != null ? customName : type.getDescription();
    }

    /**
     * The game adds team formatting, a hover event and an insertion to the name.
     */
    public Component getDisplayName() {
        return getName();
    }

    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * Empty body; the game plays the sound at the entity unless it is silent.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack) {
        // Unlike the game, the dropped item gets no pickup delay.
        if (stack.isEmpty() || level.isClientSide()) return null;
        ItemEntity dropped = new ItemEntity(level, x, y, z, stack);
        level.addFreshEntity(dropped);
        return dropped;
    }
}
