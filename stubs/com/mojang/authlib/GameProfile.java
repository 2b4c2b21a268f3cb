/* Stand-in for Mojang authlib's GameProfile: a player's uuid and name. */
package com.mojang.authlib;

import java.util.UUID;

/** A player profile. */
public record GameProfile(UUID id, String name) {
}
