/*
 * Holds a category id together with its configured integer weight.
 */
package dev.raltadex.nwarp.category;

public record Category(String id, int weight) {
}
