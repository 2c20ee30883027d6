/*
 * Reads a text file line by line and skips blank lines and lines that start with # after trimming.
 * Each kept line comes back as a MyTextLine split on whitespace, split on commas, or as a plain
 * string. The constructor first tries the name as a file path, then as a classpath resource. At
 * end of input or on a read error, the reader is closed, closed is set and null is returned.
 * Callers therefore loop until they get null, as MyWeaponsTree.createWeaponTreeNodes does.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MyTextReader {

    String filename;
    public BufferedReader br;
    /**
     * Set to true once reading has stopped, whether at end of input or on a read error.
     */
    public boolean closed = false;
    
    public MyTextReader(String filename) {
        this.filename = filename;
        try {
            br = new BufferedReader(new FileReader(filename));
        } catch(Exception e){
            // Runs only when the name cannot be opened as a file.
            try {
            		  // try to get the resource as a stream
            		  InputStream is = this.getClass().getClassLoader().getResourceAsStream(filename);
            		  
            		  // put a Reader on it
            		  br = new BufferedReader(new InputStreamReader(is));
            		  
            } catch(Exception ee){
                // Prints the message of the file attempt (e), not that of the resource attempt
                // (ee).
                System.out.println("Load failed: " + e.getMessage()); 
            }
        }
    }
    
    public MyTextLine nextLine(){
        return nextLine(false);
    }

    public MyTextLine nextLine( boolean delimiterComma ){
    	boolean done = false;
    	String str = null;
    	// Each pass sets done to true, and a blank or comment line sets it back to false. For
    	// lines "", "# note", "AC 10", the first two are read and passed over and "AC 10" is
    	// returned.
    	while( !done ){
    		done = true;
    		//read line
    		try{
    			str = br.readLine();
    		}catch(Exception e){
    			// After a read error str is dropped, so the branch below closes the reader and
    			// returns null.
    			str = null;
    			closed = true;
    			System.out.println("Load nextLine failed: " + e.getMessage());
    		}
    		if( str != null ){
    			str = str.trim();
    			// The test runs on the trimmed line, so a line of spaces, or one such as "  #
    			// note", is also skipped.
    			if( str.length() == 0 ) done = false;
    			//skip comments
    			if( str.startsWith("#")) done = false;
    		}else{
    			try{
    				closed = true;
    				br.close();
    			}catch(Exception e){
    				System.out.println("Load close failed: " + e.getMessage());
    			}
    			return null;
    		}
    	}
    	// False uses StringTokenizer's default whitespace delimiters; true splits on commas only.
    	if (!delimiterComma){
    		return new MyTextLine(str);
    	}else{
    		return new MyTextLine(str,",");
    	}
    	
    }
    
    /**
     * Skips lines by the same rules as nextLine but returns the trimmed line without splitting it.
     */
    public String nextString(){
    	boolean done = false;
    	String str = null;
    	while( !done ){
    		done = true;
    		//read line
    		try{
    			str = br.readLine();
    		}catch(Exception e){
    			str = null;
    			closed = true;
    			System.out.println("Load nextLine failed: " + e.getMessage());
    		}
    		if( str != null ){
    			str = str.trim();
    			if( str.length() == 0 ) done = false;
    			//skip comments
    			if( str.startsWith("#")) done = false;
    		}else{
    			try{
    				closed = true;
    				br.close();
    			}catch(Exception e){
    				System.out.println("Load close failed: " + e.getMessage());
    			}
    			return null;
    		}
    	}
    	return str;
    }

}
