// Stand-in for Better Combat's WeaponAttributes (stubs/: not the real code).
package net.bettercombat.api;

/** A weapon's attack attributes: how far it reaches. */
public record WeaponAttributes(double attackRange) {}
