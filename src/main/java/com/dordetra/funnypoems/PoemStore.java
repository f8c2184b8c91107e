/*
 * Process-wide singleton holding the poem list parsed from an XML resource and the set of favorite
 * poem ids. The set is kept in memory and mirrored in the favorite table of FavoritesDbHelper's
 * database. loadPoems must run before the other methods, because it parses the poems, opens the
 * database and fills the set. setFavorite then updates the set and the table together, while
 * isFavorite and getFavoriteCount read only the set.
 */
package com.dordetra.funnypoems;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

public class PoemStore {

	// Class Singleton code
	private static PoemStore instance = null;
	static private Object lock = new Object();

	private PoemStore() {
	}

	public static PoemStore getInstance() {
		// Creation is guarded by the lock, so concurrent first calls still share one instance.
		synchronized (lock) {
			if (instance == null) {
				instance = new PoemStore();
			}
		}

		return instance;
	}

	// ------- END ---

	/** Resource Key name for poem database */
	protected String resourceName = null;

	/** Loaded Poems */
	protected List<Poem> poems;
	protected String className = this.getClass().getName();

	private SQLiteDatabase database;
	private FavoritesDbHelper dbHelper;

	public void loadPoems(Application app, String resource) {
		if (resource == null || resource.length() == 0) {
			Log.w(className, "Use not empty resource name");
			return;
		}

		// Loading happens only once; a second call is logged and changes nothing.
		if (this.poems == null) {
			PoemParser pp = new PoemParser(this);

			try {
				// After a parse exception poems stays null, but favorites and the database are
				// still set up below.
				poems = pp.parseResource(app, resource);
			} catch (IOException e1) {
				Log.w(className, "Unable init Resource file IOException");
			} catch (XmlPullParserException e1) {
				Log.w(className, "Unable init Resource file XMLException");
			}

			// Read favorite list here
			favorites = new HashSet<String>();
			openDatabase(app);
			loadFavorites();
		} else {
			Log.w(className, "Unable redefined data");
		}
	}

	/** For fast access use HashSet by ID */
	protected Set<String> favorites;

	protected void openDatabase(Context context) {
		dbHelper = new FavoritesDbHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Set Poem is Favorite item
	 * 
	 * @param p
	 *            Poem
	 * @param fav
	 *            New favorite state
	 */

	public void setFavorite(Poem p, boolean fav) {
		if (p == null)
			return;

		if (p.id == null || p.id.length() == 0)
			return;

		if (fav) {
			favorites.add(p.id);
			insertFavorite(p.id);

		} else {
			favorites.remove(p.id);
			deleteFavorite(p.id);
		}
	}

	protected void insertFavorite(String id) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		// A duplicate id breaks the primary key, and SQLiteDatabase.insert reports that by
		// returning -1 instead of throwing. Re-adding a favorite therefore leaves the table
		// unchanged.
		database.insert("favorite", null, values);

	}

	/**
	 * Test if Poem is Favorite
	 * 
	 * @param p
	 *            Poem
	 * @return true if Poem was favorite
	 */
	public boolean isFavorite(Poem p) {
		return favorites.contains(p.id);
	}

	/**
	 * Get Poems List
	 * 
	 * @return Poems List
	 */
	public List<Poem> getPoems() {
		return poems;
	}

	protected void deleteFavorite(String id) {
		database.delete("favorite", "id=?", new String[] { id });

	}

	public int getFavoriteCount() {
		return favorites.size();
	}

	protected void loadFavorites() {
		String[] cols = { "id" };

		Cursor c = database.query("favorite", cols, null, null, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				String id = c.getString(0);
				// Null and empty ids are dropped, matching setFavorite, which never stores them.
				if (id != null && id.length() > 0) {
					favorites.add(id);
				}
			}
			c.close();
		}
	}

}
