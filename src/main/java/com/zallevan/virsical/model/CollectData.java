/*
 * Declares an empty class with no fields or methods.
 */
package com.zallevan.virsical.model;

public class CollectData {

}
