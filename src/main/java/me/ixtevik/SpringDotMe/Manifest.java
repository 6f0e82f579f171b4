/*
 * Holds the app's two custom permission names as string constants, grouped under a nested class.
 */
package me.ixtevik.SpringDotMe;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="me.ixtevik.SpringDotMe.permission.C2D_MESSAGE";
        public static final String UA_DATA="me.ixtevik.SpringDotMe.permission.UA_DATA";
    }
}
