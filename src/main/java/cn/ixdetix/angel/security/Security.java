/*
 * An empty public class with no fields, methods or constructors declared.
 */
package cn.ixdetix.angel.security;

public class Security {
}
