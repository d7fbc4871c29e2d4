// Stand-in for Epic Fight's mesh provider: something that yields a mesh.
package yesman.epicfight.api.client.model;

public interface MeshProvider<M> {
    M get();
}
