/*
 * Passes the parent folder index, folder name and document name to DeleteDocument.Main, logs its
 * result through DeleteDocument.genLog and returns it; any exception is printed and returned as
 * "Fail".
 */
package deletedocument;

public class OmniDocsDocDelete 
{
	public static String DeleteDocFromOD(String parentfolderIndex, String FolderName, String DocumentName) 
	{
  	    try 
  	    {	
  	    	 DeleteDocument objclass = new DeleteDocument();
  	    	String SngclassMain= objclass.Main(parentfolderIndex, FolderName, DocumentName);
              DeleteDocument.genLog("Return Value from NGOconnectcabinet Main : "+SngclassMain);
			 return SngclassMain;
  	    }
  	    catch (Exception x) 
  	    {
  		    x.printStackTrace();
  			return "Fail";
  		}
	    
	}
}
