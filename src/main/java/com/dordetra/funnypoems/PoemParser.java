/*
 * Reads poems from a compiled XML resource found by name: a poems root holding poem elements whose
 * title and id attributes and text become Poem objects. parseResource positions the pull parser
 * and calls parsePoems, which walks the root's children, hands poem elements to parsePoem and
 * skips any other element whole. poemCounter counts the children read so far and supplies an id
 * for poems that lack one. A missing resource gives an empty list.
 */
package com.dordetra.funnypoems;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PoemParser {
	final PoemStore store; 

	
	private final String namespace = null;
	private final String resourceType = "xml";
	
	private final String rootTag = "poems";
	private final String poemTag = "poem";
	private final String titleAttr = "title";
	private final String idAttr = "id";

	/**
	 * Number of root children consumed before the current one; it serves as the fallback id.
	 */
	private int poemCounter = 0;

    public PoemParser(PoemStore store){
        this.store = store;
    }
    
	private String normalizeId(String id) {
		if (id == null || id.length() == 0) {
			return Integer.toString(poemCounter);
		}
		
		// matches() tests the whole string, so most ids get an "a" prefix: for example, "12"
		// becomes "a12". The counter-based fallback id above is returned without the prefix.
		if (!id.matches("[^0-9]")) {
			id = "a"+id;
		}
		
		return id;
	}
	

    private List<Poem> parsePoems (XmlPullParser parser) throws IOException,  XmlPullParserException {
    	List<Poem> entries = new ArrayList<Poem>();

    	parser.require(XmlPullParser.START_TAG, namespace, rootTag);
    	
    	// The loop ends at the root's end tag, because parsePoem and skipElement fully consume
    	// each nested element.
    	while (parser.next() != XmlPullParser.END_TAG) {
    		if (parser.getEventType() != XmlPullParser.START_TAG) {
    			continue;
    		}

    		String name = parser.getName();
  
    		if (name.equals( poemTag )) {
    			entries.add(parsePoem(parser));
    		} else {
    			skipElement(parser);
    		}
    		
    		poemCounter++;
    	}
    	
    	return entries;
    }


    private Poem parsePoem(XmlPullParser parser) throws IOException,  XmlPullParserException {
      	parser.require(XmlPullParser.START_TAG, namespace, poemTag);

    	String title = null;
    	String content = null;
    	String id;
    	
    	title = parser.getAttributeValue(null, titleAttr);
    	id = parser.getAttributeValue(null, idAttr);
    	
        id = normalizeId(id);
    				 
    	String name = parser.getName();
    	if (name.equals(poemTag)) {
    		// Read content form TEXT
    		content = readText(parser);
        }
    	
		parser.require(XmlPullParser.END_TAG, namespace, poemTag);	
		
		return new Poem(title, content, id);
    }


    private String readText (XmlPullParser parser) throws IOException,  XmlPullParserException {
    	String str = "";
    	// An empty poem element gives END_TAG here, and "" is returned. Otherwise nextTag moves
    	// past the text to the poem's end tag, which parsePoem then requires.
    	if (parser.next() == XmlPullParser.TEXT) {
    		str = parser.getText();
    		parser.nextTag();
    	}
    	
    	return str;
    }

    // Skip xml element
    private void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }

        // depth counts open elements, so nested children are passed over until the matching end
        // tag brings it to 0.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
            case XmlPullParser.END_TAG:
                depth--;
                break;
            case XmlPullParser.START_TAG:
                depth++;
                break;
            }
        }
    }
    
    
   public List<Poem> parseResource(Application app, String name) throws IOException, XmlPullParserException {
        List<Poem> entries;
        // getIdentifier returns 0 for an unknown name, and getXml then throws NotFoundException,
        // which is caught below to give an empty list.
        int resourceId = app.getResources().getIdentifier(name, resourceType, app.getPackageName());

        try {
	        XmlResourceParser parser = app.getResources().getXml(resourceId);
	        try {
		        // parsePoems requires the parser to be on the poems start tag after these two
		        // advances; otherwise it throws XmlPullParserException.
		        parser.next();
		        parser.next();
		        
		        entries = parsePoems(parser);
	        } finally {
		        // Closing in finally releases the parser even when parsing throws.
		        parser.close();
	        }
        } catch (Resources.NotFoundException e) {
        	Log.w(store.className, "XML not found");
        	entries = new ArrayList<Poem>();
        }
        return entries;
    }

    

}
