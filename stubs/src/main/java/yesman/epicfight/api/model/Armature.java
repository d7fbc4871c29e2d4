// Stand-in for Epic Fight's Armature: a plain marker object for a skeleton (no bones are modelled here).
package yesman.epicfight.api.model;

public class Armature {
}
