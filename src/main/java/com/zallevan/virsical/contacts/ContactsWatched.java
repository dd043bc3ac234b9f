/*
 * Registers contacts watchers and notifies them of full, custom or local contacts changes.
 */
package com.zallevan.virsical.contacts;

public interface ContactsWatched {
	public void addWatcher(ContactsWatcher watcher);
	
	public void removeWatcher(ContactsWatcher watcher);
	
	public void notifyWatchersContacts();
	
	public void notifyWatchersCustomContacts();
	
	public void notifyWatchersLocalContact();
}
