/*
 * Builds every registered entity renderer against the patched-renderer context and renders one
 * fresh entity of each type at partial tick 0.5. Each must leave the pose stack at one entry.
 * Renderers then fall into three kinds: NoopRenderer must draw nothing, living-entity renderers
 * must point at a texture shipped in the resources, and the mod's other renderers must draw whole
 * quads using only their own texture. The counts of each kind are pinned. A second test checks
 * that Epic Fight maps Angel's Grace to its patched renderer, mesh and the biped armature.
 */
package net.telreno.bossesofmiracle.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.fml.loading.StandInLoader;
import net.telreno.bossesofmiracle.epicfight.AngelsGraceAssets;
import net.telreno.bossesofmiracle.epicfight.AngelsGracePatchRenderer;
import net.telreno.bossesofmiracle.init.BossesOfMiracleModEntities;
import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;
import yesman.epicfight.gameasset.Armatures;

// The registered renderers build and draw (boss models carry no geometry here: their textures ship); Epic Fight gets Angel's Grace's patched renderer and armature.
class RenderersTest {
	private static ServerLevel level;
	private static EntityRendererProvider.Context context;

	@BeforeAll
	static void boot() {
		level = StandInLoader.startServer().overworld();
		context = StandInLoader.patchedRenderers().getContext();
	}

	private static void assertShipped(ResourceLocation texture) {
		// Turns "namespace:path" into "/assets/namespace/path". For example,
		// "bosses_of_miracle:textures/a.png" becomes "/assets/bosses_of_miracle/textures/a.png".
		assertNotNull(RenderersTest.class.getResource("/assets/" + texture.toString().replace(':', '/')), texture.toString());
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Test
	void ownRenderersDrawTheirQuadsAndNoopDrawsNothing() {
		int own = 0, noop = 0, bosses = 0;
		for (Map.Entry<EntityType<?>, EntityRendererProvider<?>> entry : StandInLoader.renderers().getProviders().entrySet()) {
			EntityRenderer renderer = entry.getValue().m_174009_(context);
			Entity entity = entry.getKey().create(level);
			RecordingBufferSource buffers = new RecordingBufferSource();
			PoseStack poses = new PoseStack();
			renderer.m_7392_(entity, 0, 0.5F, poses, buffers, 0xF000F0);
			// A depth of 1 means every push the renderer made was popped again.
			assertEquals(1, poses.depth());
			ResourceLocation texture = renderer.m_5478_(entity);
			// NoopRenderer is checked first. Renderers that fit none of the three branches, such
			// as those outside the net.telreno. packages, are neither checked nor counted.
			if (renderer instanceof NoopRenderer) {
				noop++;
				assertEquals(0, buffers.allVertices().size());
			} else if (renderer instanceof LivingEntityRenderer) {
				bosses++;
				assertShipped(texture);
			} else if (renderer.getClass().getName().startsWith("net.telreno.")) {
				own++;
				int vertices = buffers.allVertices().size();
				// The vertex count must be a positive multiple of 4, so only whole quads are
				// drawn.
				assertTrue(vertices > 0 && vertices % 4 == 0, renderer + " drew " + vertices);
				// Every buffer the renderer wrote to is bound to the texture it reports.
				assertEquals(Set.of(texture), buffers.buffers().keySet().stream().map(RenderType::texture).collect(Collectors.toSet()));
				// Only textures in the mod's namespace are looked up among the shipped resources.
				if (texture.toString().startsWith("bosses_of_miracle:")) {
					assertShipped(texture);
				}
			}
		}
		// Pins each count, so adding or removing a renderer of any kind fails until these numbers
		// are updated.
		assertEquals(10, own);
		assertEquals(4, bosses);
		assertEquals(8, noop);
	}

	@Test
	void angelsGraceHasItsPatchedRendererAndBipedArmature() {
		EntityType<?> angel = BossesOfMiracleModEntities.ANGELS_GRACE.get();
		// The provider is looked up by the entity type and applied to that same type.
		PatchedEntityRenderer renderer = StandInLoader.patchedRenderers().getProviders().get(angel).apply(angel);
		AngelsGracePatchRenderer patched = assertInstanceOf(AngelsGracePatchRenderer.class, renderer);
		assertSame(AngelsGraceAssets.ANGELS_GRACE_MESH.get(), patched.getMesh());
		assertSame(angel, patched.getEntityType());
		assertSame(Armatures.BIPED, Armatures.getArmature(angel));
	}
}
