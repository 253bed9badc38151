/*
 * Keeps a fixed pool of word slots, each word made of per-character motion objects held by the
 * OBJManager base. addWord claims the first free slot, maps each byte to a glyph id through
 * BMPchrCode, lays the glyphs out centred on the given point and records their object indices.
 * moveWord advances every character and frees a word once none of its characters' moveMTM calls
 * returns true. makeWordSpriteEx emits one sprite per live character, recoloured by the shared
 * wordcolor and converted from fixed point (×1024) to floats. numbertostr and bstrcat are
 * byte-string helpers that return the next free index.
 */
package com.ss001.ss001004;

public class WOBJManager extends OBJManager
{
	int wcount;		// number of words in use
	/**
	 * Colour set used for every word when sprites are emitted; it is clamped to 0 or 1 only inside
	 * changewordcolor.
	 */
	int	wordcolor;

	/**
	 * One word slot; only the first nlp entries of objindex are valid, and f decides whether the
	 * slot is live.
	 */
	public class WORDDATA
	{
		public int	objindex[] = new int[32];	// object indices of the characters (nlp entries)
		public int	f;		// in-use flag (0 = free)
		public int  nlp;		// number of character objects
		public int  l;			// word length
		/**
		 * Anchor point given to addWord; the margin variant of makeWordSpriteEx draws characters
		 * relative to it.
		 */
		public float px,py;
		public float size;
		public FLOAT2D sizexy = new FLOAT2D();
		public int  col;
	}

	/**
	 * Symbol glyph order: a character's position in this 24-entry table is its glyph index in the
	 * symbol set.
	 */
	private byte NCHAR[] = {'0','1','2','3','4','5','6','7','8','9','-','!','?',':',';','.',',','*','+','/','(',')','[',']'};
	/**
	 * One-element out parameter reused by every BMPchrCode call to return the set's base id.
	 */
	private int	tempbid[] = new int[1];

	private FLOAT2D posi = new FLOAT2D(0.0f,0.0f);

	/**
	 * Slot array of length wmax; each constructor fills every entry before clearAllWObj runs.
	 */
	WORDDATA	wd[];
	int			wmax;

	public WOBJManager(int max){
		// Single-slot pool: room for max+1 character objects.
		super(max+1,2,0);
		wmax = 1;
		wd = new WORDDATA[wmax];
		wd[0] = new WORDDATA();
		clearAllWObj();
	}
	
	public WOBJManager(int wmax2, int max){
		// Each of the wmax2 slots gets room for max+1 character objects in the shared base pool.
		super((max+1)*wmax2,2,0);
		int i;
		wmax = wmax2;
		wd = new WORDDATA[wmax];
		for(i=0;i<wmax;i++) wd[i] = new WORDDATA();
		clearAllWObj();
	}

	public void wobjFree()
	{
		// Drops every reference and frees the base objects, so any later call on this manager
		// throws NullPointerException.
		if(tempbid != null) tempbid = null;
		if(posi   != null)  posi = null;
		if(wd != null)
		{
			for(int i=0;i<wmax;i++){
				if(wd[i] != null) wd[i] = null;
			}
			wd = null;
		}
		objFree();
	}

	private void clearWObj(int id)
	{
		// Only the flag and counts are reset; stale objindex and position values stay but are
		// never read past nlp.
		wd[id].f = 0;
		wd[id].nlp  = 0;
		wd[id].l = 0;
	}

	public void clearAllWObj()
	{
		int i;

		for(i=0;i<wmax;i++) clearWObj(i);
		// Slots are reset before the base objects are cleared, so no slot keeps indices of objects
		// that are gone.
		wcount = 0;
		allClear();
	}

	public void delWord(int id)
	{
		int i;

		// Deleting a free slot does nothing, so a repeated delete cannot drive wcount down twice.
		if(wd[id].f != 0)
		{
			for(i=0;i<wd[id].nlp;i++) delCHRindex(wd[id].objindex[i]);
			clearWObj(id);
			if(wcount > 0) wcount--;
		}
	}
	public int getLog10(int val){
		// Returns the digit count minus one: 345 becomes 34, 3, 0 while log goes 0, 1, 2, giving
		// 2. Zero and negatives give 0.
		int log = -1;
		if (val <= 0) return 0;
		while( val > 0) {
			val /= 10;
			log++;
		};
		return log;
	}
	public int getPow10(int val){
		int ret = 1;
		// 10 to the power val; int overflow starts at val 10.
		if (val <= 0) return 1;
		for (int i = 0; i < val; i++) ret *= 10;
		return ret;
	}

	public int numbertostr(byte str[], int offset,int fig,int val)
	{
		int i;
		int j;
		int nf = getLog10(val);
		int nd = nf+1;
		int c;

		j = 0;
		// fig <= 0 writes all digits without leading zeros, and val 0 writes a single '0'.
		if(fig <= 0)
		{
			c = getPow10(nf);
			for(i=0;i<nd;i++)
			{
				str[offset+j] = (byte)(48 + (val/c));
				val %= c;
				c /= 10;
				j++;
			}
		}
		else
		{
			c = getPow10(fig-1);
			// Keeps only the last fig digits, zero-padded: fig 3 turns 12345 into "345" and 7 into
			// "007".
			val = val % (c*10);

			for(i=0;i<fig;i++)
			{
				str[offset+j] = (byte)(48 + (val/c));
				val %= c;
				c /= 10;
				j++;
			}
		}
		// Index just past the last digit, ready for the next write; str must have room for every
		// digit.
		return offset+j;
	}
	public int bstrcat(byte dst[], int len1, byte src[]){
		int i,j;
		i = len1;
		// No bounds check: dst must hold len1 + src.length bytes. The return value is the new
		// length.
		for (j = 0; j < src.length; j++) {dst[i] = src[j];i++;}
		return i;
	}
	public int bstrcat(byte dst[], int len1, byte src[], int src_len){
		int i,j;
		i = len1;
		for (j = 0; j < src_len; j++) {dst[i] = src[j];i++;}
		return i;
	}

	public void moveWord(MotionManager m)
	{
		int p,i,id;
		boolean f;
		
		for(p=0;p<wmax;p++)
		{
			if(wd[p].f > 0)
			{
				f = true;
				// Every character is advanced, even after one has reported true, so all stay in
				// step.
				for(i=0;i<wd[p].nlp;i++){ 
					id = wd[p].objindex[i];
					if(moveMTM(m,id,2)) f = false;
				}	
				// A live word with no characters (nlp 0) is deleted on its first move.
				if(f) {
					delWord(p);
				}
			}
		}
	}
	/**
	 * Returns true while the word is still alive, false if it was just deleted or the slot was
	 * free.
	 */
	public boolean moveWord(MotionManager m,int id)
	{
		int i;
		boolean f;

		if(wd[id].f > 0)
		{
			f = true;
			for(i=0;i<wd[id].nlp;i++){ 
				if(moveMTM(m,wd[id].objindex[i],2)) f = false;
			}	
			if(f) {
				delWord(id);
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the glyph index within its set and stores the set's base id in bid[0]; -1 for
	 * characters without a glyph. Upper and lower case share glyphs. There are two colour sets, so
	 * c of 2 or more is clamped to 1.
	 */
	private int BMPchrCode(byte ch, int[] bid, int c)
	{
		int i;

		if(c >= 2) c = 1;
		if(('A' <= ch) && (ch <= 'Z'))
		{
			bid[0] = 1318 + 26*c;
			return ch - 'A';
		}
		else if(('a' <= ch) && (ch <= 'z'))
		{
			bid[0] = 1318 + 26*c;
			return ch - 'a';
		}
		else
		{
			// Example: '?' is index 12, so with c 0 the base is 1270 and the bitmap is 1282.
			for(i=0;i<24;i++)
			{
				if(ch == NCHAR[i]){
					bid[0] = 1270 + 24*c;
					return i;
				}
			}
			return -1;
		}
	}

	public int addWord(int p, byte chr[], int len, float x, float y, int c)
	{
		return addWord(p, chr, len, x, y, c, 1.0f);
	}

	public int addWord(int p, byte chr[], int len, float x, float y, int c, float size)
	{
		int i,j,id;
		float xx,yy,l;

		// Takes the first free slot; returns its index, or -1 when every slot is in use.
		for(i=0;i<wmax;i++)
		{
			if(wd[i].f == 0)
			{
				clearWObj(i);
				wd[i].f = 1;
				wd[i].l = len;
				if(c >= 2) c = 1;
				wd[i].col = c;
				wd[i].size = size;
				wd[i].px = x;
				wd[i].py = y;
				l = size*26;
				// Centres the run on x: for len 3 and size 1 the pitch is 26, so glyphs sit at
				// x-26, x and x+26.
				xx = x - ((float)(wd[i].l)*l/2) + l/2;
				yy = y;
				for(j=0;j<wd[i].l;j++)
				{
					id = BMPchrCode(chr[j],tempbid,c);
					// Bytes without a glyph, such as spaces, create no object but still advance
					// xx, leaving a gap.
					if(id >= 0)
					{
						id = makeMTNindex(p,(int)(xx*1024),(int)(yy*1024),id+tempbid[0],size);
						if(id >= 0)
						{
							// Objects past the 32nd are created but not recorded, so they are
							// never moved, freed or drawn by this word.
							if(wd[i].nlp < 32)
							{
								wd[i].objindex[wd[i].nlp] = id;
								wd[i].nlp++;
							}
						}
					}
					xx += l;
				}
				// The slot is taken and counted even if no character object could be made.
				wcount++;
				return i;
			}
		}
		return -1;
	}
	public int addWord(int p, byte chr[], int len, float x, float y, float z, int c, float size)
	{
		int i,j,id;
		float xx,l;

		for(i=0;i<wmax;i++)
		{
			if(wd[i].f == 0)
			{
				clearWObj(i);
				wd[i].f = 1;
				wd[i].l = len;
				if(c >= 2) c = 1;
				wd[i].col = c;
				wd[i].size = size;
				wd[i].px = x;
				wd[i].py = y;
				l = size*26;
				xx = x - ((float)(wd[i].l)*l/2) + l/2;
				for(j=0;j<wd[i].l;j++)
				{
					id = BMPchrCode(chr[j],tempbid,c);
					if(id >= 0)
					{
						// Same layout as the 2D form, with z added and y used directly.
						id = makeMTNindex(p,(int)(xx*1024),(int)(y*1024),(int)(z*1024),id+tempbid[0],size);
						if(id >= 0)
						{
							if(wd[i].nlp < 32)
							{
								wd[i].objindex[wd[i].nlp] = id;
								wd[i].nlp++;
							}
						}
					}
					xx += l;
				}
				wcount++;
				return i;
			}
		}
		return -1;
	}
	public int addWord(int p, byte chr[], int len, float x, float y, float z, int c,FLOAT2D sizexy)
	{
		int i,j,id;
		float xx,l;

		for(i=0;i<wmax;i++)
		{
			if(wd[i].f == 0)
			{
				clearWObj(i);
				wd[i].f = 1;
				wd[i].l = len;
				if(c >= 2) c = 1;
				wd[i].col = c;
				// Stores the caller's FLOAT2D reference; only its x sets the pitch.
				wd[i].sizexy = sizexy;
				wd[i].px = x;
				wd[i].py = y;
				l = sizexy.x*26;
				xx = x - ((float)(wd[i].l)*l/2) + l/2;
				for(j=0;j<wd[i].l;j++)
				{
					id = BMPchrCode(chr[j],tempbid,c);
					if(id >= 0)
					{
						id = makeMTNindex(p,(int)(xx*1024),(int)(y*1024),(int)(z*1024),id+tempbid[0],sizexy);
						if(id >= 0)
						{
							if(wd[i].nlp < 32)
							{
								wd[i].objindex[wd[i].nlp] = id;
								wd[i].nlp++;
							}
						}
					}
					xx += l;
				}
				wcount++;
				return i;
			}
		}
		return -1;
	}
	public int addWord(int p, byte chr[], int len, float x, float y, int c, float size, float spacing)
	{
		int i,j,id;
		float xx,yy,l;

		for(i=0;i<wmax;i++)
		{
			if(wd[i].f == 0)
			{
				clearWObj(i);
				wd[i].f = 1;
				wd[i].l = len;
				if(c >= 2) c = 1;
				wd[i].col = c;
				wd[i].size = size;
				wd[i].px = x;
				wd[i].py = y;
				// character pitch scaled by the extra factor
				l = size*26 * spacing ;
				// Example: size 1 and spacing 1.5 give a pitch of 39, so three glyphs sit at x-39,
				// x and x+39.
				xx = x - ((float)(wd[i].l)*l/2) + l/2;
				yy = y;
				for(j=0;j<wd[i].l;j++)
				{
					id = BMPchrCode(chr[j],tempbid,c);
					if(id >= 0)
					{
						id = makeMTNindex(p,(int)(xx*1024),(int)(yy*1024),id+tempbid[0],size);
						if(id >= 0)
						{
							if(wd[i].nlp < 32)
							{
								wd[i].objindex[wd[i].nlp] = id;
								wd[i].nlp++;
							}
						}
					}
					xx += l;
				}
				wcount++;
				return i;
			}
		}
		return -1;
	}

	public void makeWordSpriteEx(SpriteManager s)
	{
		// The shared posi is reset on each call, so the offset is always zero.
		posi.y = 0.0f;
		posi.x = 0.0f;
		makeWordSpriteEx(s,posi);
	}
	public void makeWordSpriteEx(SpriteManager s, FLOAT2D	dp)
	{
		int i,j,id;
		float x,y,z,rx,ry,rz;

		for(i=0;i<wmax;i++)
		{
			if(wd[i].f > 0)
			{
				for(j=0;j<wd[i].nlp;j++)
				{
					id = wd[i].objindex[j];
					// Only objects with a flag of 3 or more are drawn.
					if(obj[id].f < 3) continue;
					// Rotation is truncated to whole units and read as 256 units per turn: r.z of
					// 64*1024 gives π/2, negated for z.
					rz = -(float)(obj[id].r.z/1024)/256.0f*2.0f*3.141592f;
					ry =  (float)(obj[id].r.y/1024)/256.0f*2.0f*3.141592f;
					rx =  (float)(obj[id].r.x/1024)/256.0f*2.0f*3.141592f;
					x = dp.x + (float)(obj[id].p.x + obj[id].scr.x)/1024.0f;
					y = dp.y + (float)(obj[id].p.y + obj[id].scr.y)/1024.0f;
					// dp offsets x and y only; z is never shifted.
					z =        (float)(obj[id].p.z + obj[id].scr.z)/1024.0f;
					// The global wordcolor recolours every glyph, whatever colour the word was
					// added with.
					s.PutSpriteBuf(changewordcolor(bid + obj[id].bmpid,wordcolor),x,y,z,rz,ry,rx,
						(float)(obj[id].exp.x)/1024.0f,(float)(obj[id].exp.y)/1024.0f,
						(float)(obj[id].face.a)/1024.0f);
				}
			}
		}
	}
	public void makeWordSpriteEx(SpriteManager s, float mgnx, float mgny, FLOAT2D dp)
	{
		int i,j,id;
		float x,y,z,rx,ry,rz,pox,poy;

		for(i=0;i<wmax;i++)
		{
			if(wd[i].f > 0)
			{
				pox = wd[i].px;
				poy = wd[i].py;

				for(j=0;j<wd[i].nlp;j++)
				{
					id = wd[i].objindex[j];
					if(obj[id].f < 3) continue;
					rz = -(float)(obj[id].r.z/1024)/256.0f*2.0f*3.141592f;
					ry =  (float)(obj[id].r.y/1024)/256.0f*2.0f*3.141592f;
					rx =  (float)(obj[id].r.x/1024)/256.0f*2.0f*3.141592f;
					// Draws each character relative to its word's anchor: a glyph at 126 in a word
					// with px 100, mgnx 10 and dp.x 0 lands at 36.
					x = dp.x + (float)(obj[id].p.x + obj[id].scr.x)/1024.0f - pox + mgnx;
					y = dp.y + (float)(obj[id].p.y + obj[id].scr.y)/1024.0f - poy + mgny;
					z =        (float)(obj[id].p.z + obj[id].scr.z)/1024.0f;
					s.PutSpriteBuf(changewordcolor(bid + obj[id].bmpid,wordcolor),x,y,z,rz,ry,rx,
						(float)(obj[id].exp.x)/1024.0f,(float)(obj[id].exp.y)/1024.0f,
						(float)(obj[id].face.a)/1024.0f);
				}
			}
		}
	}

	// remaps a character bitmap id to the same glyph in colour set c
	private int changewordcolor(int id,int c)
	{
		int ofs;

		// Ids 1270-1317 are two 24-glyph symbol sets and 1318-1369 two 26-glyph letter sets; only
		// ids in those sets are remapped, keeping the glyph index. E.g. id 1300 is set 1, index 6,
		// so c=0 gives 1276. A c of 2 or more is clamped to 1, the last set.
		if(c >= 2) c = 1;
		if((1270 <= id) && (id <= 1369))
		{
			if(id < 1318)
			{
				ofs = id -1270;
				if(ofs/24 < 2) id = 1270 + c*24 + ofs%24;
			}
			else
			{
				ofs = id -1318;
				if(ofs/26 < 2) id = 1318 + c*26 + ofs%26;
			}
		}
		return id;
	}

	public void setWordcolor(int c)
	{
		// Takes effect for every word at the next makeWordSpriteEx call.
		wordcolor = c;
	}
	public int getWordcolor()
	{
		return wordcolor;
	}

}
