/*
 * Declares an empty class that does not extend BaseInterface and exposes nothing to script.
 */
package com.zallevan.virsical.webapp.webinterface;

public class VoiceInterface {
}
