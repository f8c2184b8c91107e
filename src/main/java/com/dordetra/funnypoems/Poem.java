/*
 * Immutable value holding a poem's title, text body and id, as built by PoemParser.
 */
package com.dordetra.funnypoems;

	public class Poem {
		public final String title;
		public final String body;
		public final String id;
		
		public Poem(String title, String body, String id){
			this.title =title;
			this.body = body;
			this.id = id;
		}		
	}
