/*
 * Empty interface with no methods, so it defines no behaviour of its own.
 */
package app.renderscript.filter;

public interface LutStage {
}
