/*
 * Manages a fixed pool of floating score tags, where each PTDATA slot can own one number object in
 * an NOBJManager and one word object in a WOBJManager. makePT claims the first free slot and
 * either shows the points at once or stores position and points for later. PTpointMulti then turns
 * every pending slot into a number multiplied by the combo value and adds one bonus-word slot.
 * movePTMTM advances the parts each frame and frees a slot once no part reports motion, and
 * makePTSprite submits both managers' sprites. Game coordinates are fixed point and are divided by
 * MPOINT into float positions.
 */
package com.ss001.ss001004;

//score tags (numbers and bonus words)
public class PTagManager{
    /**
     * Count of slots with used set; raised on each creation and lowered only when a used slot is
     * deleted, never below zero.
     */
    private int ptcount;
    /**
     * State of one slot: used is 0 when free and 1 when active, an index of -1 means that part
     * does not exist, and pre_x, pre_y and pre_p hold the pending tag while multi_f is set.
     */
    public class PTDATA{
        int pre_p=0; 
        int pre_y=0; 
        int pre_x=0; 
        int numberIndex=0;
        int wordIndex=0;
        int used=0;
        boolean multi_f=false;
    }
    /**
     * Bonus texts copied into ptmes by PTpointMulti, chosen by combo values 1 to 6 in this order.
     */
    private byte WORD_DOUBLE[] = {'D','O','U','B','L','E',':','X','2'};
    private byte WORD_TRIPLE[] = {'T','R','I','P','L','E',':','X','3'};
    private byte WORD_QUADRUPLE[] = {'Q','U','A','D','R','U','P','L','E',':','X','4'};
    private byte WORD_GOOD[] = {'G','O','O','D','!',' ',':','X','5'};
    private byte WORD_GREAT[] = {'G','R','E','A','T','!',' ',':','X','6'};
    private byte WORD_WOW[] = {'W','O','W','!','!','!',' ',':','X','7'};
    public final int PTPOSOFFSETPX = 0;
    public final int PTPOSOFFSETPY = 0;
    public final int PTPOSOFFSETPX2 = 0;
    public final int PTPOSOFFSETPY2 = 0;
    public final int PTMESSOFFSETPY1 = 10;
    public final int PTMESSOFFSETPY2 = 15;
    public final float PTSIZE1 = 0.15f;
    public final float PTSIZE2 = 0.2f;
    public final int PTSTS_NUL = 0;
    public final int PTSTS_ACTIVE = 1;
    /**
     * Fixed-point scale for positions, so x = 51200 becomes 50.0f on screen.
     */
    private int MPOINT = 1024;
    //text buffer for words and numbers
    private byte[] ptmes = new byte[64];
    private int ptmax;
    private WOBJManager wpt;
    private NOBJManager npt;
    private PTDATA ptdata[];
    private int ptcolor;
    /**
     * Both object managers get ptmax entries, so every slot can hold one number and one word at
     * once.
     */
    public PTagManager(int mmax){
        ptmax = mmax;  
        wpt = new WOBJManager(ptmax, 16);
        npt = new NOBJManager(ptmax, 6, -1);
        ptdata = new PTDATA[ptmax];
        for(int i = 0; i < ptmax; i++){
            ptdata[i] = new PTDATA();
        }
        // Must run after the managers and PTDATA objects exist, since it resets all of them and
        // marks every slot free with both indices -1.
        clearAllPTobj();
        ptcolor = 0;
    }

    /**
     * After this call the manager cannot be used again, because the buffer, managers and slot
     * array are all null.
     */
    public void mFree(){
        ptmes = null;
        if(wpt != null){
            wpt.wobjFree();
            wpt = null;
        }
        if(npt != null){
            npt.mFree();
            npt = null;
        }
        if(ptdata != null){
            for(int i = 0; i < ptmax; i++){
                if(ptdata[i] != null){
                    ptdata[i] = null;
                }
            }
            ptdata = null;
        }
    }

    //clear all tags
    public void clearAllPTobj(){
        int i;
        wpt.clearAllWObj();
        npt.clearAllWObj();
        for(i = 0; i < ptmax; i++){
            ptdata[i].used = 0;
            ptdata[i].wordIndex = -1;
            ptdata[i].numberIndex = -1;
        }
        ptcount = 0;
    }
    
    //delete one tag
    public void delPTCHRindex(int chrnum){
        // chrnum must be 0 to ptmax-1; deleting a free slot does nothing, so a repeated delete
        // does not lower ptcount twice.
        int i = chrnum;
        if(ptdata[i].used > 0){
            if(ptdata[i].wordIndex >= 0){
                wpt.delWord(ptdata[i].wordIndex);
            }
            if(ptdata[i].numberIndex >= 0){
                npt.delWord(ptdata[i].numberIndex);
            }    
            ptdata[i].used = 0;
            if(ptcount > 0){
                ptcount--;
            }
        }
    }
    
    //make a score tag, multi=false
    public void makePT(int x, int y, int p){
        makePT(x, y, p, false);
    }
    
    //make a score tag; with multi_f the number is shown later by PTpointMulti
    public void makePT(int x, int y, int p, boolean multi_f){
        // A score of zero or less creates no tag.
        if(p > 0){
            for(int i = 0; i < ptmax; i++){
                //find free slot
                if(ptdata[i].used == 0){
                    ptdata[i].wordIndex = -1;
                    ptdata[i].numberIndex = -1;
                    ptdata[i].used = 1;
                    ptdata[i].multi_f = multi_f;
                    if(multi_f){
                        ptdata[i].pre_x = x;
                        ptdata[i].pre_y = y;
                        ptdata[i].pre_p = p;
                    }
                    else{
                        // Non-pending tags get their number object now; pending ones keep
                        // numberIndex at -1 until PTpointMulti.
                        ptdata[i].numberIndex = npt.makeNumber(ptmes, p, 3,
                        ((float)x + (float)PTPOSOFFSETPX)/(float)MPOINT,
                        ((float)y + (float)PTPOSOFFSETPY)/(float)MPOINT,
                        CD.PZPTAG, ptcolor, PTSIZE1);
                    }
                    ptcount++;
                    // Ends the search after the first free slot; if every slot is used, the tag is
                    // dropped without notice.
                    i = ptmax;
                }
            }
        }
    }
    
    //show pending scores multiplied by the combo and a bonus word at (x, y)
    public void PTpointMulti(int x, int y, int val){
        // A negative val does nothing, neither numbers nor a word.
        if(val >= 0){
            for(int i = 0; i < ptmax; i++){
                if(ptdata[i].used > 0 && ptdata[i].multi_f){
                    int pre_x2 = ptdata[i].pre_x;
                    int pre_y2 = ptdata[i].pre_y;
                    int pre_p2 = ptdata[i].pre_p;
                    int mult;
                    // The multiplier is val + 1 for 0 to 6 and 0 for larger values; for example
                    // val 2 with pre_p 100 shows 300.
                    switch(val){
                        case 0:
                            mult = 1;
                            break;
                        case 1:
                            mult = 2;
                            break;
                        case 2:
                            mult = 3;
                            break;
                        case 3:
                            mult = 4;
                            break;
                        case 4:
                            mult = 5;
                            break;
                        case 5:
                            mult = 6;
                            break;
                        case 6:
                            mult = 7;
                            break;
                        default:
                            mult = 0;
                            break;
                    }
                    pre_p2 *= mult;
                    ptdata[i].numberIndex = 
                        npt.makeNumber(ptmes, pre_p2, 3,
                        ((float)pre_x2 + (float)PTPOSOFFSETPX2)/(float)MPOINT,
                        ((float)pre_y2 + (float)PTPOSOFFSETPY2)/(float)MPOINT,
                        CD.PZPTAG, ptcolor, PTSIZE1);
                    // Clearing the flag stops a later call from creating a second number for the
                    // same slot.
                    ptdata[i].multi_f = false;
                }
            }
            // val 0 shows the pending numbers unmultiplied and adds no bonus word.
            if(val > 0){
                for(int i = 0; i < ptmax; i++){
                    //find free slot
                    if(ptdata[i].used == 0){
                        int data = 0;
                        ptdata[i].wordIndex = -1;
                        ptdata[i].numberIndex = -1;
                        // For val above 6 no text is copied and data stays 0 when passed to
                        // addWord.
                        switch(val){
                            case 1:
                                data = wpt.bstrcat(ptmes, 0, WORD_DOUBLE);
                                break;
                            case 2:
                                data = wpt.bstrcat(ptmes, 0, WORD_TRIPLE);
                                break;
                            case 3:
                                data = wpt.bstrcat(ptmes, 0, WORD_QUADRUPLE);
                                break;
                            case 4:
                                data = wpt.bstrcat(ptmes, 0, WORD_GOOD);
                                break;
                            case 5:
                                data = wpt.bstrcat(ptmes, 0, WORD_GREAT);
                                break;
                            case 6:
                                data = wpt.bstrcat(ptmes, 0, WORD_WOW);
                                break;
                            default:
                                break;
                        }
                        // The word goes at (x, y) rather than at any pending tag's position, and
                        // uses the larger PTSIZE2.
                        ptdata[i].wordIndex = 
                            wpt.addWord(3, ptmes, data, 
                            ((float)x + (float)PTPOSOFFSETPX2)/(float)MPOINT,
                            ((float)y + (float)PTPOSOFFSETPY2)/(float)MPOINT, 
                            CD.PZPTAG, ptcolor, PTSIZE2);
                        ptdata[i].used = 1;
                        ptdata[i].multi_f = false;
                        ptcount++;
                        i = ptmax;
                    }
                }
            }
        }
    }
    
    //move tags; a tag whose parts have all finished is deleted
    public void movePTMTM(MotionManager mtm){
        boolean b;
        int i;
        boolean ternd;
        for(i = 0; i < ptmax; i++){
            if(ptdata[i].used > 0){
                //exit check
                ternd = true;
                if(ptdata[i].numberIndex >= 0){
                    b = npt.moveWord(mtm, ptdata[i].numberIndex);
                    if(b){
                        ternd = false;
                    }
                }
                if(ptdata[i].wordIndex >= 0){
                    b = wpt.moveWord(mtm, ptdata[i].wordIndex);
                    if(b){
                        ternd = false;
                    }
                }
                if(ternd){
                    delPTCHRindex(i);
                }
            }
        }
    }

    //put tag sprites
	public void makePTSprite(SpriteManager smn){
        wpt.makeWordSpriteEx(smn);
        npt.makeWordSpriteEx(smn);
    }
    
    //set tag color
    public void setColor(int col){
        ptcolor = col;
    }
}
