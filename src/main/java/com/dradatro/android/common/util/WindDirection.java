/*
 * The eight compass points, listed clockwise starting from North.
 */
package com.dradatro.android.common.util;

public enum WindDirection
{
	North, NorthEast, East, SouthEast, South, SouthWest, West, NorthWest
}
