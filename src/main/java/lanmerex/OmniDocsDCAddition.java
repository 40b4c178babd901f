package lanmerex;

public class OmniDocsDCAddition 
{
	/**
	 * Delegates to lanmerex_2.Main; any exception thrown there is printed and reported to
	 * the caller as the string "Fail" instead of being rethrown.
	 */
	public static String DataclassAdditioninOD(String userName, String passWord, String DCfieldsval, String DCkeyField, String DCkeyval, String splitFlag) 
	{
  	    try 
  	    {	
  	    	 lanmerex_2 objclass = new lanmerex_2();
  	    	String SngclassMain= objclass.Main(userName, passWord, DCfieldsval, DCkeyField, DCkeyval, splitFlag);
              lanmerex_2.genLog("Return Value from NGOconnectcabinet Main : "+SngclassMain);
			 return SngclassMain;
  	    }
  	    catch (Exception x) 
  	    {
  		    x.printStackTrace();
  			return "Fail";
  		}

	}
}
