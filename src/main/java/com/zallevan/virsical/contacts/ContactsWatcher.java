/*
 * Callbacks a watcher gets for each kind of change, each passed the changed ContactsCache.
 */
package com.zallevan.virsical.contacts;

public interface ContactsWatcher {
	public void onLocalContactsChange(ContactsCache subject);
	
	public void onContactsAllChange(ContactsCache subject);
	
	public void onCustomChange(ContactsCache subject);
}
