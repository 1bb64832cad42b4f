/*
 * The order of the constants matters, since random must stay at index 0.
 */
package com.lansara.core.ads.enums;

/**
 * Banner positions; random comes first, so a random pick skips index 0.
 */
public enum EnumAdPosition {
    random, top, bottom, center, topLeft, topRight, bottomLeft, bottomRight
}
