package com.zallevan.virsical;

/**
 * A contact of the old contact API (kept by the dead result classes and the calendar share list).
 */
public class Contact {
}
