/*
 * Declares an empty class with no fields or methods.
 */
package identity;

public class IdentityHolder {
}
