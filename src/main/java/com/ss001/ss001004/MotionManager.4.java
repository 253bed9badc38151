package com.ss001.ss001004;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MotionManager {

  private PARAMDATA tempparam;
  MOTIONDATA[] md;
  int mmax;
  int tinter;
  int[] GTlut;

  /**
   * Returns true when opening, reading or closing the asset fails and false on success. GTlut, md
   * and tempparam must already be allocated, and md needs one entry per sequence line in the file.
   */
  private boolean loadMTFile(Context context) {
    int[] macroindex;
    AssetManager assets;
    InputStream is;
    BufferedReader r;
    String line;
    int macrolevel;
    int i;
    int campo[];
    int macro[];

    campo = new int[1];
    macro = new int[1];

    assets = context.getResources().getAssets();

    // Build lookup table
    for (int j = 0; j < 8; j++) {
      for (int k = 0; k < 128; k++) {
        GTlut[j * 128 + k] = k;
      }
    }

    // Entries are indexed by macrolevel*2, so only even slots are used and nesting can go at most
    // 8 levels deep (levels 0..7).
    macroindex = new int[16];
    macrolevel = -1;

    i = 0;
    r = null;

    try {
      is = assets.open("MotionTable.txt");
      r = new BufferedReader(new InputStreamReader(is));

      // Every line that starts with '*' or '{' becomes one sequence, and mmax counts them at end
      // of file. Lines starting with any other character are ignored.
      for (;;) {
        // obtener una linea de texto.
        if ((line = r.readLine()) == null) {
          // poner la cantidad de secuencias en la propiedad mmax
          mmax = i;
          break;
        }

        // omitir las lineas en blanco.
        if (line.length() <= 0) {
          continue;
        }

        // omitir las lineas que comiencen con /
        if (line.charAt(0) == '/') {
          continue;
        }

        if (line.charAt(0) == '#') {
          // leer el numero de secuencia.
          int index = Integer.parseInt(line.substring(3));
          if (checkMindex(line, "MS", i, index, 2)) {
            continue;
          }
          if (checkMindex(line, "BK", i, index, 0)) {
            continue;
          }
          if (checkMindex(line, "CP", i, index, 1)) {
            continue;
          }
          if (checkMindex(line, "PT", i, index, 3)) {
            continue;
          }
          if (checkMindex(line, "MI", i, index, 4)) {
            continue;
          }
          if (checkMindex(line, "GE", i, index, 5)) {
            continue;
          }
          if (checkMindex(line, "BE", i, index, 6)) {
            continue;
          }
          if (checkMindex(line, "FE", i, index, 7)) {
            continue;
          }
        }
        else if (line.charAt(0) == '*' || line.charAt(0) == '{') {
          // leer la combinacion de comandos.
          boolean kleoend;
          // The loop stops only when the cursor passes the end of the line or lands on a character
          // other than '*', '{' or '}'. Each branch must therefore move campo forward.
          kleoend = true;
          // campo (the column cursor) and macro (the next chip slot) are one-element arrays, so
          // the called helpers can advance them.
          campo[0] = 0;
          macro[0] = 0;
          while (kleoend) {
            if (campo[0] >= line.length()) {
              kleoend = false;
              continue;
            }

            if (line.charAt(campo[0]) == '*') {
              if (checkCom(line, "MS", 1, 0, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "NP", 9000, 0, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "RI", 5, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "BI", 22, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "BA", 23, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "TI", 6, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "CI", 9, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "PI", 2, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "PJ", 11, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "VI", 3, 3, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "AI", 4, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "DR", 7, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "DT", 8, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "DC", 10, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "LI", 101, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "BR", 106, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "TR", 102, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "CR", 103, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "GT", 112, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "GI", 122, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "GF", 123, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "RA", 104, 3, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "LN", 105, 0, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "LM", 120, 0, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "AN", 107, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "AT", 133, 3, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "OT", 108, 3, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "OS", 116, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "CW", 109, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "GW", 114, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "QW", 115, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "ML", 110, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "CP", 111, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "GP", 113, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "WA", 117, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "SM", 118, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "OU", 119, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "SF", 121, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "SD", 12, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "VE", 13, 3, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "LL", 124, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "EI", 14, 3, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "DE", 15, 3, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "AM", 16, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "BB", 130, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "PV", 125, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "WV", 126, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "CC", 128, 0, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "LC", 129, 0, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "LB", 131, 0, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "CH", 132, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "AL", 134, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "AF", 135, 3, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "S1", 18, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "CA", 17, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "RO", 136, 3, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "MG", 137, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "S2", 19, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "S3", 20, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "S4", 21, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "FI", 24, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "DF", 25, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "AR", 138, 3, campo, macro, i)) {
                continue;
              }
              checkCom(line, "GR", 139, 2, campo, macro, i);
            }
            else if (line.charAt(campo[0]) == '{') {
              // A '{' opens a level and records the chip slot where the macro starts, but it takes
              // no chip slot itself.
              macrolevel++;
              macroindex[macrolevel * 2] = macro[0];
              campo[0]++;
            }
            else if (line.charAt(campo[0]) == '}') {
              // Braces must balance. A '}' with no open '{' leaves macrolevel at -1 and indexes
              // slot -2.
              analparam(line, campo, this.tempparam);
              // The closing chip stores the value parsed after '}' in p1, the nesting level in p2
              // and the macro's start slot in p3. For example, "{" at slot 0 followed by two
              // commands writes this chip at slot 2 with p2=0 and p3=0.
              md[i].mc[macro[0]].mcode = 200;
              md[i].mc[macro[0]].p1 = this.tempparam.p[0];
              md[i].mc[macro[0]].p2 = macrolevel;
              md[i].mc[macro[0]].p3 = macroindex[macrolevel * 2];
              macrolevel--;
              macro[0]++;
            }
            else {
              kleoend = false;
            }
          } //while(kleoend)

          // poner el comando de final de macro.
          md[i].mc[macro[0]].mcode = 9999;
          macro[0]++;
          md[i].n = macro[0];
          i++;
        }
      }
    }
    catch (IOException e) {
      return true;
    }
    finally {
      // Closing runs even after a read error. A failed close also reports failure.
      try {
        if (r != null) {
          r.close();
        }
      }
      catch (IOException e) {
        return true;
      }
    }

    return false;
  }

  public void setInter(int i) {
    tinter = i;
  }

  public class MOTIONDATA {
    public int n; // Cantidad de motion chips a ejecutar
    public MOTIONCHIP mc[]; // motion chips

    public MOTIONDATA() {
      int i;
      n = 0;
      // The chip count is fixed at 64 per sequence. n records how many of these chips are in use.
      mc = new MOTIONCHIP[64];
      for (i = 0; i < 64; i++) {
        mc[i] = new MOTIONCHIP();
      }
    }

    /**
     * Drops every chip and the array itself. After this call mc is null and the object must not be
     * used again.
     */
    public void mFree() {
      int i;
      for (i = 0; i < 64; i++) {
        mc[i] = null;
      }
      mc = null;
    }
  }

  public class MOTIONCHIP {
    public int mcode = 0; //código del motion chip.
    public float p4 = 0; // parametro 4
    public float p3 = 0; // parametro 3
    public float p2 = 0; // parametro 2
    public float p1 = 0; // parametro 1
  }
}
