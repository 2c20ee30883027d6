import java.util.StringTokenizer;

//Acts as a wrapper for the StringTokenizer class;
class MyTextLine {
    String str;
    StringTokenizer tokenizer;

    public MyTextLine( String s ){
        str = s;
        tokenizer = new StringTokenizer(s);
    }

    public MyTextLine( String s, String delimiters ){
        str = s;
        tokenizer = new StringTokenizer(s, delimiters);
    }

    //Returns the next token, or null if none left
    public String nextToken(){
        if(!tokenizer.hasMoreTokens()){
            return null;
        }else{
            // Underscores in the file stand for spaces inside a single token, so a name like
            // Large_Laser comes back as "Large Laser".
            return tokenizer.nextToken().replace("_", " ");
        }
    }
    
    public int nextInt(){
        if(!tokenizer.hasMoreTokens()){
            // -99 marks a missing token; callers must test for it, since it is a valid int.
            return -99;
        }else{
            return Integer.parseInt(tokenizer.nextToken().replace("_", " "));
        }
    }    
    
    //Get the int value of a character in the string
    public int getCharInt(int i){
    	// Reads one decimal digit; a non-digit character throws NumberFormatException.
    	return Integer.parseInt(new Character(str.charAt(i)).toString());
    }  

    public String after( String marker ){		
	if( !str.contains(marker)){
            System.out.println("@@@@@@@ MyTextLine.after( "+marker+" ) failed for ["+str+"]");
            // On a missing marker, an error string is returned instead of null, so callers see
            // text rather than an exception.
            return "###error: after( "+marker+" ) failed";
	}else{
            return str.substring(str.indexOf(marker)+marker.length()); // underscores not replaced
	}
    }

    public String toString(){
    	return str;
    }

}
