package com.zenlalia;

import java.util.Iterator;
import java.util.List;

/**
 * Picks the computer opponent's move by scanning every pairing of a hand Domino with a played
 * Domino, preferring plays that leave the endpoint total at a non-zero multiple of 5.
 */
public class Player {

	/*
	 *	@method: public int[] move( List<Domino> currentOppHand, List<Domino> playedDominoes, int endpointTotal )
	 *	@args: 	
	 *			List<Domino> currentOppHand	a list of the Dominoes currently in the player's hand
	 *			List<Domino> playedDominoes a list of Dominoes played this hand
	 *			int endpointTotal			total points available on endpoints of the game
	 *	@return:	an array of ints [] which are the IDs of two Dominoes:
	 *				the first Domino is the one in the player's hand it wants to play
	 *				the second Domino is the one on the board it wants to place it on
	 *				If the player does not have a legal move, the move returns two -1s
	 *			
	 *	Note: if no Dominoes have been played yet, the move returns the ID of the Domino
	 *	to play and -1 for the second ID
	 *   To be a legal play the coupling ends of two Dominoes have to match
	 */

	public int [] move( List<Domino> currentOppHand, List<Domino> playedDominoes, int endpointTotal )
	{

		int [] oppMove = new int [2];
		int tempTotal = 0;
		int scoringTotal = 0;

		// Both slots start at -1, which is the "no legal move" answer if nothing below overwrites
		// them.
		for( int i = 0; i < 2; i++ )
			oppMove[i] = -1;
		
		// This is the first play of the hand, so return the ID of the highest Domino whose total
		// is a multiple of 5, or the first Domino in hand if there is none
		if( playedDominoes.isEmpty() )
		{
			Iterator<Domino> it = currentOppHand.iterator();

			while( it.hasNext() )
			{
				Domino tempDomino = it.next();
				tempTotal = tempDomino.getEndE() + tempDomino.getEndW();
				// Strict > with scoringTotal starting at 0 means a zero total never counts, and on
				// a tie the first Domino found is kept.
				if ( ( tempTotal % 5 == 0 ) && ( tempTotal > scoringTotal ) )
				{
					scoringTotal = tempTotal;
					oppMove[0]= tempDomino.getID();
				}
			}

			// Nothing in hand totals a non-zero multiple of 5, so lead the first Domino; an empty
			// hand makes get(0) throw.
			if( scoringTotal == 0 )
				oppMove[0] = currentOppHand.get(0).getID();

			return oppMove;
		}

		Iterator<Domino> it = currentOppHand.iterator();

		// Look for the move that leaves the highest endpoint total that is a multiple of 5
		while( it.hasNext() )
		{
			Domino dominoToPlay = it.next();

			// A -1 end means the Domino has been played, so it is skipped here as in the search below.
			if( dominoToPlay.getEndE() == -1 || dominoToPlay.getEndW() == -1 )
				continue;

			Iterator<Domino> itt = playedDominoes.iterator();

			while( itt.hasNext() )
			{
				Domino dominoToPlayOn = itt.next();

				// The new total drops the covered board end and adds the exposed end of the played
				// Domino. For example, total 12, playing 4-6 on a 4 end gives 12 - 4 + 6 = 14.
				if( dominoToPlay.getEndW() == dominoToPlayOn.getEndE() )
				{
					// A double adds both its ends: playing 5-5 on a 5 end with total 15 gives 15 -
					// 5 + 10 = 20.
					if( dominoToPlay.getIsDouble() )
						tempTotal = endpointTotal - dominoToPlayOn.getEndE() + ( dominoToPlay.getEndE() * 2 );
					else
						tempTotal = endpointTotal - dominoToPlayOn.getEndE() + dominoToPlay.getEndE();
					if ( ( tempTotal % 5 == 0 ) && ( tempTotal > scoringTotal ) )
					{
						scoringTotal = tempTotal;
						oppMove[0]= dominoToPlay.getID();
						oppMove[1] = dominoToPlayOn.getID();
					}
				}

				if( dominoToPlay.getEndE() == dominoToPlayOn.getEndE() )
				{
					if( dominoToPlay.getIsDouble() )
						tempTotal = endpointTotal - dominoToPlayOn.getEndE() + ( dominoToPlay.getEndE() * 2 );
					else
						tempTotal = endpointTotal - dominoToPlayOn.getEndE() + dominoToPlay.getEndW();
					if ( ( tempTotal % 5 == 0 ) && ( tempTotal > scoringTotal ) )
					{
						scoringTotal = tempTotal;
						oppMove[0]= dominoToPlay.getID();
						oppMove[1] = dominoToPlayOn.getID();
					}
				}

				if( dominoToPlay.getEndE() == dominoToPlayOn.getEndW() )
				{
					if( dominoToPlay.getIsDouble() )
						tempTotal = endpointTotal - dominoToPlayOn.getEndW() + ( dominoToPlay.getEndW() * 2 );
					else
						tempTotal = endpointTotal - dominoToPlayOn.getEndW() + dominoToPlay.getEndW();
					if ( ( tempTotal % 5 == 0 ) && ( tempTotal > scoringTotal ) )
					{
						scoringTotal = tempTotal;
						oppMove[0]= dominoToPlay.getID();
						oppMove[1] = dominoToPlayOn.getID();
					}
				}

				if( dominoToPlay.getEndW() == dominoToPlayOn.getEndW() )
				{
					if( dominoToPlay.getIsDouble() )
						tempTotal = endpointTotal - dominoToPlayOn.getEndW() + ( dominoToPlay.getEndW() * 2 );
					else
						tempTotal = endpointTotal - dominoToPlayOn.getEndW() + dominoToPlay.getEndE();
					if ( ( tempTotal % 5 == 0 ) && ( tempTotal > scoringTotal ) )
					{
						scoringTotal = tempTotal;
						oppMove[0]= dominoToPlay.getID();
						oppMove[1] = dominoToPlayOn.getID();
					}
				}

				// The N and S ends of played Dominoes are matched as well as E and W.
				if( dominoToPlay.getEndW() == dominoToPlayOn.getEndN() )
				{
					if( dominoToPlay.getIsDouble() )
						tempTotal = endpointTotal - dominoToPlayOn.getEndN() + ( dominoToPlay.getEndW() * 2 );
					else
						tempTotal = endpointTotal - dominoToPlayOn.getEndN() + dominoToPlay.getEndE();
					if ( ( tempTotal % 5 == 0 ) && ( tempTotal > scoringTotal ) )
					{
						scoringTotal = tempTotal;
						oppMove[0]= dominoToPlay.getID();
						oppMove[1] = dominoToPlayOn.getID();
					}
				}

				if( dominoToPlay.getEndE() == dominoToPlayOn.getEndN() )
				{
					if( dominoToPlay.getIsDouble() )
						tempTotal = endpointTotal - dominoToPlayOn.getEndN() + ( dominoToPlay.getEndW() * 2 );
					else
						tempTotal = endpointTotal - dominoToPlayOn.getEndN() + dominoToPlay.getEndW();
					if ( ( tempTotal % 5 == 0 ) && ( tempTotal > scoringTotal ) )
					{
						scoringTotal = tempTotal;
						oppMove[0]= dominoToPlay.getID();
						oppMove[1] = dominoToPlayOn.getID();
					}
				}

				if( dominoToPlay.getEndE() == dominoToPlayOn.getEndS() )
				{
					if( dominoToPlay.getIsDouble() )
						tempTotal = endpointTotal - dominoToPlayOn.getEndS() + ( dominoToPlay.getEndW() * 2 );
					else
						tempTotal = endpointTotal - dominoToPlayOn.getEndS() + dominoToPlay.getEndW();
					if ( ( tempTotal % 5 == 0 ) && ( tempTotal > scoringTotal ) )
					{
						scoringTotal = tempTotal;
						oppMove[0]= dominoToPlay.getID();
						oppMove[1] = dominoToPlayOn.getID();
					}
				}


				if( dominoToPlay.getEndW() == dominoToPlayOn.getEndS() )
				{
					if( dominoToPlay.getIsDouble() )
						tempTotal = endpointTotal - dominoToPlayOn.getEndS() + ( dominoToPlay.getEndW() * 2 );
					else
						tempTotal = endpointTotal - dominoToPlayOn.getEndS() + dominoToPlay.getEndE();
					if ( ( tempTotal % 5 == 0 ) && ( tempTotal > scoringTotal ) )
					{
						scoringTotal = tempTotal;
						oppMove[0]= dominoToPlay.getID();
						oppMove[1] = dominoToPlayOn.getID();
					}
				}
			}
		}

		// There are no moves that provide scoring opportunities, so just return any legal move
		if( scoringTotal == 0 )
		{
			Iterator<Domino> itr = currentOppHand.iterator();
			while( itr.hasNext() )
			{
				Domino dominoToPlay = itr.next();
				Iterator<Domino> ittr = playedDominoes.iterator();
				while( ittr.hasNext() )
				{
					Domino dominoToPlayOn = ittr.next();

					if( dominoToPlay.getEndE() > -1 && dominoToPlay.getEndW() > -1 ){ //the domino hasn't been played
						if( dominoToPlay.getEndE() == dominoToPlayOn.getEndE() ||
								dominoToPlay.getEndE() == dominoToPlayOn.getEndW() ||
								dominoToPlay.getEndE() == dominoToPlayOn.getEndN() ||
								dominoToPlay.getEndE() == dominoToPlayOn.getEndS() ||
								dominoToPlay.getEndW() == dominoToPlayOn.getEndE() ||
								dominoToPlay.getEndW() == dominoToPlayOn.getEndW() ||
								dominoToPlay.getEndW() == dominoToPlayOn.getEndN() ||
								dominoToPlay.getEndW() == dominoToPlayOn.getEndS())
						{
							oppMove[0]= dominoToPlay.getID();
							oppMove[1] = dominoToPlayOn.getID();
						}
					}
				}
			}
		}

		// Still -1, -1 when no hand Domino matches any end of any played Domino.
		return oppMove;
	}
}
