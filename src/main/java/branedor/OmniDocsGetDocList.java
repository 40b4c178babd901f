/*
 * Calls BraneDor.Main through an instance, logs the returned string, and returns it; any exception
 * is printed and becomes "Fail".
 */
package branedor;

public class OmniDocsGetDocList 
{
	public String BraneDorOD(String FolderList,String Status) 
	{
  	    try 
  	    {	
  	    	 BraneDor objclass = new BraneDor();
  	    	String SngclassMain= objclass.Main(FolderList,Status);
              BraneDor.genLog("Return Value from BraneDor Main : "+SngclassMain);
			 return SngclassMain;
  	    }
  	    catch (Exception x) 
  	    {
  		    x.printStackTrace();
  			return "Fail";
  		}
	    
	}
}
