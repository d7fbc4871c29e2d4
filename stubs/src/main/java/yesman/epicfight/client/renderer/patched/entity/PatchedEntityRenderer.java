// Stand-in for Epic Fight's patched renderer base: the type patched-renderer factories return.
package yesman.epicfight.client.renderer.patched.entity;

public abstract class PatchedEntityRenderer {
}
