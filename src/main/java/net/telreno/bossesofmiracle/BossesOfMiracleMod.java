/*
 * Boots the mod and runs a small delayed-work scheduler. The constructor puts the instance on the
 * Forge event bus and attaches every deferred register, plus the creative tab register, to the mod
 * event bus. queueServerWork stores each action with a tick countdown in one shared queue. At the
 * end phase of every server tick, tick counts each entry down, takes out those at zero or below,
 * and runs them in queue order.
 */
package net.telreno.bossesofmiracle;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.telreno.bossesofmiracle.init.BossesOfMiracleModBlocks;
import net.telreno.bossesofmiracle.init.BossesOfMiracleModEntities;
import net.telreno.bossesofmiracle.init.BossesOfMiracleModItems;
import net.telreno.bossesofmiracle.init.BossesOfMiracleModSounds;
import net.telreno.bossesofmiracle.init.ModEntities;
import net.telreno.bossesofmiracle.init.ModTabs;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("bosses_of_miracle")
public class BossesOfMiracleMod {
	/**
	 * Shared logger for the mod's classes, named after this class.
	 */
	public static final Logger LOGGER = LogManager.getLogger(BossesOfMiracleMod.class);
	public static final String MODID = "bosses_of_miracle";

	public BossesOfMiracleMod() {
		// Without this registration tick never receives server tick events, and queued work would
		// never run.
		MinecraftForge.EVENT_BUS.register(this);
		// Registers attached here, while the mod is constructed, take part in the later registry
		// events; ModLoadTest counts what they add.
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		BossesOfMiracleModBlocks.REGISTRY.register(bus);
		BossesOfMiracleModItems.REGISTRY.register(bus);
		BossesOfMiracleModEntities.REGISTRY.register(bus);
		ModEntities.REGISTRY.register(bus);
		BossesOfMiracleModSounds.REGISTRY.register(bus);
		ModTabs.CREATIVE_MODE_TABS.register(bus);
	}

	/**
	 * Each entry pairs an action with its remaining ticks, and that count is changed in place
	 * every tick. The concurrent queue lets other code add work while tick is iterating.
	 */
	private static final Collection<AbstractMap.SimpleEntry<Runnable, Integer>> workQueue = new ConcurrentLinkedQueue<>();

	// Runs the action at the end of the server tick `delayTicks` ticks from now; 0 runs at the next tick end.
	public static void queueServerWork(int delayTicks, Runnable action) {
		workQueue.add(new AbstractMap.SimpleEntry<>(action, delayTicks));
	}

	@SubscribeEvent
	public void tick(TickEvent.ServerTickEvent event) {
		if (event.phase == TickEvent.Phase.END) {
			List<AbstractMap.SimpleEntry<Runnable, Integer>> actions = new ArrayList<>();
			workQueue.forEach(work -> {
				// A delay of 3 becomes 2, 1 and then 0, so it runs at the third tick end. Delays
				// of 0 and 1 both run at the first tick end.
				work.setValue(work.getValue() - 1);
				if (work.getValue() <= 0)
					actions.add(work);
			});
			// Due work is collected before any of it runs. Work queued by a running action is
			// therefore never counted down or run in the same pass.
			workQueue.removeAll(actions);
			actions.forEach(e -> e.getKey().run());
		}
	}
}
