/*
 * Restores saved scores and whose turn it is from a private app file, builds a Board view from
 * them and shows it fullscreen. readXML must run before the Board is constructed, because the
 * Board only receives the values held in the fields at that moment. The options menu opens an
 * instructions dialog, opens a dialog that dims the image of every played domino, or starts a
 * fresh Board. A fresh Board gets zero scores and a random first turn, and the same values are
 * written back to the save file through writeXML.
 */
package com.zenlalia;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Dominoes extends Activity {
	/**
	 * Menu item ids; onOptionsItemSelected switches on the same values, so each id must stay
	 * unique.
	 */
	private static final int INSTRUCTIONS_DIALOG = 0;
	private static final int RESET_GAME = 1;
	private static final int SHOW_PLAYED_DOMINOES = 2;
	/**
	 * Fixed dimensions handed to every Board; they are not read from the device.
	 */
	private int screenWidth;
	private int screenHeight;
	private Board myBoard;
    private int myScore;
    private int oppScore;
    private boolean myTurn;
    /**
     * Name of the most recent start tag seen by readXML, used to decide which field a following
     * text event fills.
     */
    private String tagName;

    /**
     * myTurn starts true here, but onCreate replaces it with a random value before reading the
     * save file.
     */
    public Dominoes() {
    	screenWidth = 320;
    	screenHeight = 480;
    	myScore = 0;
    	oppScore = 0;
    	myTurn = true;
    }
    
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // The random turn is only the fallback: a my_turn entry in the save file overwrites it.
        Random rand = new Random();
		myTurn = rand.nextBoolean();
        // readXML catches its own file and parse errors, so these handlers only see failures from
        // creating the parser factory or parser.
        try {
			readXML();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	// If no save file exists, the scores stay at 0 and the turn stays random.
    	myBoard = new Board(this, screenWidth, screenHeight, myScore, oppScore, myTurn);
        // Window features must be requested before setContentView, so this call has to come first.
        setFullscreen();
        setContentView(myBoard);
    }

    public void setFullscreen() {
    	//hide stuff
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //menu stuff
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, INSTRUCTIONS_DIALOG, 0, R.string.information).setIcon(R.drawable.info_icon);
        menu.add(0, RESET_GAME, 0, R.string.reset_game).setIcon(R.drawable.reset_game);
        menu.add(0, SHOW_PLAYED_DOMINOES, 0, R.string.show_played_dominoes).setIcon(R.drawable.domino_double_six);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case INSTRUCTIONS_DIALOG:
            final Dialog instructionsDialog = new Dialog(Dominoes.this);
            instructionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            instructionsDialog.setContentView(R.layout.instructions_dialog);
            TextView tv1 = (TextView) instructionsDialog.findViewById(R.id.abouttext4);
            // Turns any URLs, emails or phone numbers in the instructions text into tappable
            // links.
            Linkify.addLinks(tv1, Linkify.ALL);
            Button okButton1 = (Button) instructionsDialog.findViewById(R.id.okButton1);
            okButton1.setOnClickListener(new Button.OnClickListener() {
            	public void onClick(View v) {
            		instructionsDialog.dismiss();
            	}
            });
            instructionsDialog.show();
            return true;
        case RESET_GAME:
        	// Reset discards the old Board and builds a new one from zero scores and a freshly
        	// drawn turn.
        	Random rand = new Random();
    		myTurn = rand.nextBoolean();
        	myBoard = new Board(this, screenWidth, screenHeight, 0, 0, myTurn);
			// Persisting the reset values means a later restart restores the reset state rather
			// than the previous save.
			writeXML(0, 0, myTurn);
	        setContentView(myBoard);
            return true;
        case SHOW_PLAYED_DOMINOES:
        	showPlayedDominoesDialog();
        	return true;
        }
        // Unhandled item ids report false so the platform can process them.
        return false;
    }
    
    /**
     * Writes the three values as simple elements, one per line, into saved_game.xml, the file
     * readXML reads.
     */
    public void writeXML(int newMyScore, int newOppScore, boolean newMyTurn) {
    	try {
    		String profileFileName = "saved_game";
    	
			// MODE_PRIVATE replaces any existing file, so each call leaves exactly one set of
			// values.
			FileOutputStream fOut = openFileOutput(profileFileName + ".xml", MODE_PRIVATE);
			
			StringBuffer profileXML = new StringBuffer();
			
			profileXML.append("<my_score>" + newMyScore + "</my_score>\n");
			profileXML.append("<opp_score>" + newOppScore + "</opp_score>\n");
			profileXML.append("<my_turn>" + newMyTurn + "</my_turn>\n");
			
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.write(profileXML.toString());
			osw.flush();
			osw.close();
		} 
    	catch (IOException ioe) {
			ioe.printStackTrace();
		}
    } 

	/**
	 * Loads the whole save file into one string, then walks it with a pull parser. Each text event
	 * is assigned to the field named by the last start tag. For example, the input
	 * "<my_score>12</my_score>" sets tagName to "my_score", and the text "12" then sets myScore to
	 * 12.
	 */
	private void readXML() throws XmlPullParserException, IOException {
		// use a factory method and ask for namespace support
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		// get a parser
		XmlPullParser xpp = factory.newPullParser();
		String str;
		try {
			// If the file is missing, the exception lands in the catch below and the fields keep
			// their current values.
			InputStream in = openFileInput("saved_game.xml");
			InputStreamReader isr = new InputStreamReader(in);
			BufferedReader reader = new BufferedReader(isr);
			
			StringBuffer buf = new StringBuffer();

			// readLine strips line breaks, so the elements are joined with no whitespace between
			// them, which leaves the values as the only text events.
			while((str = reader.readLine()) != null) {
				buf.append(str);
			}
			in.close();
			
			xpp.setInput(new StringReader(buf.toString()));

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
				} else if (eventType == XmlPullParser.START_TAG) {
					tagName = xpp.getName();
				} else if (eventType == XmlPullParser.END_TAG) {
				} else if (eventType == XmlPullParser.TEXT) {
					// The tag names are checked with contains. "opp_score" does not contain
					// "my_score", so each value reaches only its own field.
					if(tagName.contains("my_score")) {
						myScore = Integer.parseInt(xpp.getText());
					}
					if(tagName.contains("opp_score")) {
						oppScore = Integer.parseInt(xpp.getText());
					}
					if(tagName.contains("my_turn")) {
						myTurn = Boolean.parseBoolean(xpp.getText());
					}
				}
				eventType = xpp.next();
			}
		} 
		catch (Exception e) {
			// Any failure, including a non-numeric score, ends parsing here; fields already
			// assigned keep their new values.
			System.out.println("File Not Found");
		}
	}

	//routine that shows a dialog to display the dominoes that have been played in the round
	private void showPlayedDominoesDialog() {
		// Dims the image of each domino that has been played this round, leaving unplayed ones at
		// full opacity.
		final Dialog showPlayedDominoesDialog = new Dialog(Dominoes.this);
        showPlayedDominoesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        showPlayedDominoesDialog.setContentView(R.layout.show_played_dominoes_dialog);
        Button closeButton = (Button) showPlayedDominoesDialog.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new Button.OnClickListener() {
                        public void onClick(View v) {
                                showPlayedDominoesDialog.dismiss();
                        }
        });
        // Each id encodes both ends as tens and units digits, as Domino.setEndValues reads them.
        // For example, id 25 has ends 2 and 5 and maps to the view domino25. Ids with no matching
        // branch change nothing.
        Iterator<Domino> it = myBoard.playedDominoes.iterator();
		while(it.hasNext()) {
			Domino tempDomino = it.next();
			if(tempDomino.getID() == 0) {
				//show domino 00
				ImageView domino00 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino00);
				// An alpha of 60 out of 255 makes the played tile faint but still visible.
				domino00.setAlpha(60);
			}
			if(tempDomino.getID() == 1) {
				//show domino 01
				ImageView domino01 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino01);
		        domino01.setAlpha(60);
			}
			if(tempDomino.getID() == 2) {
				//show domino 02
				ImageView domino02 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino02);
		        domino02.setAlpha(60);
			}
			if(tempDomino.getID() == 3) {
				//show domino 03
				ImageView domino03 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino03);
		        domino03.setAlpha(60);
			}
			if(tempDomino.getID() == 4) {
				//show domino 04
				ImageView domino04 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino04);
		        domino04.setAlpha(60);
			}
			if(tempDomino.getID() == 5) {
				//show domino 05
				ImageView domino05 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino05);
		        domino05.setAlpha(60);
			}
			if(tempDomino.getID() == 6) {
				//show domino 06
				ImageView domino06 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino06);
		        domino06.setAlpha(60);
			}
			if(tempDomino.getID() == 11) {
				//show domino 11
				ImageView domino11 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino11);
		        domino11.setAlpha(60);
			}
			if(tempDomino.getID() == 12) {
				//show domino 12
				ImageView domino12 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino12);
		        domino12.setAlpha(60);
			}
			if(tempDomino.getID() == 13) {
				//show domino 13
				ImageView domino13 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino13);
		        domino13.setAlpha(60);
			}
			if(tempDomino.getID() == 14) {
				//show domino 14
				ImageView domino14 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino14);
		        domino14.setAlpha(60);
			}
			if(tempDomino.getID() == 15) {
				//show domino 15
				ImageView domino15 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino15);
		        domino15.setAlpha(60);
			}
			if(tempDomino.getID() == 16) {
				//show domino 16
				ImageView domino16 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino16);
		        domino16.setAlpha(60);
			}
			if(tempDomino.getID() == 22) {
				//show domino 22
				ImageView domino22 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino22);
		        domino22.setAlpha(60);
			}
			if(tempDomino.getID() == 23) {
				//show domino 23
				ImageView domino23 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino23);
		        domino23.setAlpha(60);
			}
			if(tempDomino.getID() == 24) {
				//show domino 24
				ImageView domino24 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino24);
		        domino24.setAlpha(60);
			}
			if(tempDomino.getID() == 25) {
				//show domino 25
				ImageView domino25 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino25);
		        domino25.setAlpha(60);
			}
			if(tempDomino.getID() == 26) {
				//show domino 26
				ImageView domino26 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino26);
		        domino26.setAlpha(60);
			}
			if(tempDomino.getID() == 33) {
				//show domino 33
				ImageView domino33 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino33);
		        domino33.setAlpha(60);
			}
			if(tempDomino.getID() == 34) {
				//show domino 34
				ImageView domino34 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino34);
		        domino34.setAlpha(60);
			}
			if(tempDomino.getID() == 35) {
				//show domino 35
				ImageView domino35 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino35);
		        domino35.setAlpha(60);
			}
			if(tempDomino.getID() == 36) {
				//show domino 36
				ImageView domino36 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino36);
		        domino36.setAlpha(60);
			}
			if(tempDomino.getID() == 44) {
				//show domino 44
				ImageView domino44 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino44);
		        domino44.setAlpha(60);
			}
			if(tempDomino.getID() == 45) {
				//show domino 45
				ImageView domino45 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino45);
		        domino45.setAlpha(60);
			}
			if(tempDomino.getID() == 46) {
				//show domino 46
				ImageView domino46 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino46);
		        domino46.setAlpha(60);
			}
			if(tempDomino.getID() == 55) {
				//show domino 55
				ImageView domino55 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino55);
		        domino55.setAlpha(60);
			}
			if(tempDomino.getID() == 56) {
				//show domino 56
				ImageView domino56 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino56);
		        domino56.setAlpha(60);
			}
			if(tempDomino.getID() == 66) {
				//show domino 66
				ImageView domino66 = (ImageView) showPlayedDominoesDialog.findViewById(R.id.domino66);
		        domino66.setAlpha(60);
			}
		}
        // The dialog is shown only after all played tiles have been dimmed.
        showPlayedDominoesDialog.show();
	}
}
