// Stand-in for Forge's DeferredRegister: collects named suppliers and, on its registry's RegisterEvent, registers them and resolves their RegistryObjects.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Hands RegisterEvent a callback for its registry key that builds each supplier in insertion order
 * and binds the value straight into its RegistryObject. Entries added after that event are
 * accepted without the error Forge raises.
 */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> reg, String modid) {
        return new DeferredRegister<>(reg.getRegistryKey(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        ResourceLocation id = new ResourceLocation(modid, name);
        for (RegistryObject<? extends T> existing : entries.keySet()) {
            if (existing.getId().equals(id)) throw new IllegalArgumentException("Duplicate registration " + id);
        }
        RegistryObject<I> object = new RegistryObject<>(id);
        entries.put(object, sup);
        return object;
    }

    /** Subscribes this register to RegisterEvent on the given (mod) bus. */
    public void register(IEventBus bus) {
        bus.register(this);
    }

    @SubscribeEvent
    private void addEntries(RegisterEvent event) {
        event.register(registryKey, helper -> entries.forEach((object, supplier) -> bindAndRegister(object, supplier, helper)));
    }

    @SuppressWarnings("unchecked")
    private static <T, I extends T> void bindAndRegister(RegistryObject<I> object, Supplier<? extends T> supplier,
                                                         RegisterEvent.RegisterHelper<T> helper) {
        I value = (I) supplier.get();
        helper.register(object.getId(), value);
        object.bind(value);
    }
}
