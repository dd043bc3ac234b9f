/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.zallevan.virsical.activity.pubacount;

public class PublicSearchActivity {
}
