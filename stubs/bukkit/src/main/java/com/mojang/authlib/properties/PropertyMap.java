// Stand-in for authlib: a player profile with its properties.
package com.mojang.authlib.properties;

import java.util.HashMap;

/** One property a name here. */
public class PropertyMap extends HashMap<String, Property> {
}
