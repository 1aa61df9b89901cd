/*
 * Declares TypeRefiner, a class with no state or behaviour of its own.
 */
package refinement

class TypeRefiner
