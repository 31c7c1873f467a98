// Stand-in for Better Combat's AttackHand (stubs/: not the real code).
package net.bettercombat.api;

/** The hand an attack is made with and its weapon's attributes. */
public record AttackHand(WeaponAttributes attributes) {}
