/*
 * Empty marker interface shared by many model and parameter classes, giving them one common type.
 */
package nl.lorberix.api.types;

public interface BaseType {}
