/*
 * Empty marker interface; it declares nothing for implementers to provide.
 */
package app.push;

public interface PushTag {
}
