/*
 * Uploads a local file to a document server and then attaches data class values to the new
 * document, returning a result message or an error text. AddDocumentAPI calls AddtoSMS, which
 * stores the file content through CPISDocumentTxn.AddDocument_MT and then creates the document
 * record through AddDocumentOD. On success, GetDataDefProp rewrites the caller's values with each
 * field's id and type, tag turns them into <Field> XML, and AddDataClass sends that XML. The
 * static flags DocumentAddFlag and dataclassFlag carry success from one step to the next, while
 * docindex, sModDCValues, tagval and Status keep the latest call's intermediate results.
 */
package elberex;

import ISPack.CPISDocumentTxn;
import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import com.newgen.dmsapi.DMSCallBroker;
import com.newgen.dmsapi.DMSXmlList;
import com.newgen.dmsapi.DMSXmlResponse;
import com.newgen.niplj.fileformat.Tif6;

import java.io.File;

public class NGOAddDocClientAPI {
    /**
     * Set by each AddDocumentAPI call to AddtoSMS's result: the new document index on success, or
     * an error text otherwise.
     */
    public static String docindex = null;
    /**
     * Holds the rewritten values from the latest GetDataDefProp call, or its error text when the
     * lookup failed.
     */
    public static String sModDCValues=null;
    public static String tagval=null;
    public static String Status=null;
    
    /**
     * Returns "File saved succesfully." only when the store, the add and the data class steps all
     * succeed; otherwise it returns the failing step's Error value or exception text. volumeId is
     * only logged here, because AddtoSMS always uses volume 1. strDCvalues holds "~"-separated
     * name`value entries.
     */
    public static String AddDocumentAPI(
    		  String ServerIP, String portId, String cabinetName,
    	      String UserDBId, String volumeId, String folderIndex,
    	      String dataDefName, String dataDefIndex, String strDCvalues,
    	      String path, String filename)
    	  {
    Status = "";
    NGOconnectcabinet.genLog("Inside AddDocumentAPI...");
    NGOconnectcabinet.genLog("Inside AddDcumnetAPI sessionid"+UserDBId);
    NGOconnectcabinet.genLog("ServerIP: "+ServerIP+ "cabinetName: "+cabinetName+" portId: "+portId+" UserDBId: "	+UserDBId +": volumeId: "+volumeId );
    NGOconnectcabinet.genLog("folderIndex: "+folderIndex+"dataDefName: "+dataDefName+ " dataDefIndex: "	+dataDefIndex+" strDCvalues: "	+strDCvalues+": path: "+path);
    NGOconnectcabinet.genLog("filename: "+filename);
    
    NGOconnectcabinet.genLog("Before Calling ADDTOSMS...");
    // Reset before the add so that a true value left by an earlier call cannot make this call look
    // successful.
    DocumentAddFlag=false;
    docindex=AddtoSMS( cabinetName, UserDBId,ServerIP, portId, path,
    		 folderIndex, filename);
    
    // DocumentAddFlag is set true only by a successful AddDocumentOD. If AddtoSMS fails before
    // reaching it, the flag stays false and the error text is returned.
    if(DocumentAddFlag)
    {
    NGOconnectcabinet.genLog("Document Index: "+docindex);
    
    
	// A null or empty index skips the data class step and is returned as it is.
	if(docindex != null && !docindex.isEmpty())
	{
		// Reset so that a false value left by an earlier failed lookup does not skip this call's
		// data class step.
		dataclassFlag=true;
		sModDCValues = GetDataDefProp(dataDefName, cabinetName, UserDBId, dataDefIndex, ServerIP,strDCvalues);
			
		// dataclassFlag is set false by a failed property lookup, which skips the data class step
		// of this call only.
		if((sModDCValues.length() > 0) && dataclassFlag)
		{
			tagval=tag(sModDCValues);
			NGOconnectcabinet.genLog("Dataclass Tagvalues: "+tagval);
			// The fields are set on the document that was just created, and the returned status
			// becomes the overall result.
			Status=AddDataClass(cabinetName, UserDBId, ServerIP, tagval,  docindex, dataDefName,dataDefIndex);
			NGOconnectcabinet.genLog("Dataclass Saved Status: "+Status);
			return Status;
		}
		else
		{
			
			NGOconnectcabinet.genLog("***[Error] Dataclass Not Added or Empty !!!");
			// Here sModDCValues is the lookup's error text, or an empty string when strDCvalues
			// was empty.
			return sModDCValues;
		}
		
	}
	else 
	{
		return docindex;
	}
    }
	// Reached when the document add did not succeed; docindex then holds the message from AddtoSMS
	// or AddDocumentOD.
	return docindex;

}
/**
 * Cleared by GetDataDefProp when the server reports a non-zero status or the call fails.
 */
public static boolean dataclassFlag=true;

/**
 * Rewrites each field name found in strDCvalues as id`type`name, so "Amount`500" becomes
 * "3`I`Amount`500" for IndexId 3 and type I. On failure it returns the server's Error value or the
 * exception.
 */
public static String GetDataDefProp(String strDdefname, String strEngineName, String userdbid, String datadefid, String strAppServerIp, String strDCvalues)
{
	DMSXmlResponse xmlResponse = null;
	DMSXmlList xmlList = null;
	String strOutputXml = "";
	String sIndexName="";
	String sIndexId="";
	String sIndexType="";
	String datadefname="";
	NGOconnectcabinet.genLog("Inside getdatadefprop sessionid"+userdbid);
	try 
	{
		NGOconnectcabinet.genLog("Inside getdatadefprop sessionid1"+userdbid);

		// The data definition is looked up by its index alone; strDdefname is not sent in the
		// request.
		String inputxml = "<?xml version=1.0?><NGOGetDataDefProperty_Input><Option>NGOGetDataDefProperty</Option><CabinetName>"+strEngineName+"</CabinetName>"+"<UserDBId>"+userdbid+"</UserDBId>"+"<DataDefIndex>"+datadefid+"</DataDefIndex>"+"</NGOGetDataDefProperty_Input>";
	
	NGOconnectcabinet.genLog("Get Data defprop input  :" + inputxml);
	strOutputXml = DMSCallBroker.execute(inputxml, strAppServerIp, 3333, 0);
	xmlResponse = new DMSXmlResponse(strOutputXml);
	System.out.println(" Get Data defprop input  : " + inputxml);
	System.out.println(" Get Data defprop output : " + strOutputXml);
	NGOconnectcabinet.genLog("Get Data defprop output  :" + strOutputXml);
	if (xmlResponse.getVal("Status").equals("0")) 
	{
            datadefname = xmlResponse.getVal("DataDefName");
			// Walks each Field element under Fields; skip(true) at the end of the loop moves to
			// the next one.
			xmlList = xmlResponse.createList("Fields", "Field");
			while(xmlList.hasMoreElements(true))
            {
            	sIndexName = xmlList.getVal("IndexName");
            	sIndexId = xmlList.getVal("IndexId");
            	sIndexType = xmlList.getVal("IndexType");
            	
            	// prefix each known field name with its index id and type
            	if(strDCvalues.contains(sIndexName))
            	{
            		// only a whole name at the start of an entry is replaced, not one inside a value
            		// or inside a longer field name
            		strDCvalues = ("~"+strDCvalues).replace("~"+sIndexName+"`", "~"+sIndexId+"`"+sIndexType+"`"+sIndexName+"`").substring(1);
            	}
            	xmlList.skip(true);
            }
			NGOconnectcabinet.genLog("Modified DC Values" + strDCvalues);
			
			// A name with no matching field keeps its name`value form, for example "Unknown`7".
			// That entry splits into two parts, so tag later drops it.
			return strDCvalues;
		} 
    else
        {
        NGOconnectcabinet.errLog("Request XML Message: "+inputxml);
        NGOconnectcabinet.errLog("[ERROR]Error in NGOGetDataDefProperty!!!" +strOutputXml);
        dataclassFlag=false;
        return xmlResponse.getVal("Error");
    }
    } catch (Exception e)
        {
        NGOconnectcabinet.errLog("Exception in NGOGetDataDefProperty_Input : " +e);
        System.out.println("Exception in NGOGetDataDefProperty_Input : " +e);
        dataclassFlag=false;
        return e.toString();
    }
}


/**
 * Stores the file at sourceFile, then registers it under FolderIndex through AddDocumentOD. The
 * document name and extension are taken from FileName, not from the stored file's name. Returns
 * AddDocumentOD's result, or the exception message if any step before it fails.
 */
private static String AddtoSMS(String cabinetName,	String UserDBId, String ServerIP, String portId ,String sourceFile,String FolderIndex,String FileName) 	
{
	NGOconnectcabinet.genLog("Inside addtosms...");
	NGOconnectcabinet.genLog("Inside AddtoSMS sessionid"+UserDBId);
	
	NGOconnectcabinet.genLog("sourceFile: "+sourceFile+"FolderIndex: "+FolderIndex+" FileName: "+FileName);
	
	String simgDocId="";
	System.out.println("sourceFile  "+sourceFile);
	String DocumentType = "";
	 String simgVolId1 = "";
	 // Volume index passed to AddDocument_MT; the volumeId given to AddDocumentAPI is not used.
	 String strVolumeIndex = "1";
		try {
			File file = new File(sourceFile);
			String fileName = file.getName();
			// For "scan.tif" this gives "tif". A name without a dot makes the substring(0, -1)
			// below throw, and the outer catch returns that exception's message.
			String sExt = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
			JPDBRecoverDocData docDBData = new JPDBRecoverDocData();
			JPISIsIndex isIndex = new JPISIsIndex();
			long lgvDocSize = file.length();
			String sDocSize = Long.toString(lgvDocSize);
			int nNoOfPages = 1;

			String documentName = fileName.substring(0, fileName.lastIndexOf("."));
			System.out.println(documentName);           

                  // TIF and TIFF files get type I, and their page count is read from the file;
                  // every other extension gets type N with one page.
                  if (sExt.equalsIgnoreCase("TIF") || sExt.equalsIgnoreCase("TIFF"))
                  {
                          DocumentType = "I";
                          nNoOfPages = Tif6.getPageCount(sourceFile);
                  } else {
                          DocumentType = "N";
                  }

                  try
                  {
                           String ISLookupBean = "com.newgen.omni.jts.txn.NGOClientServiceHandlerHome";
                           String ISProviderURL = "jnp://"+ServerIP+":"+portId;
                           String ISJndiContextFactory = "org.jnp.interfaces.NamingContextFactory";
                           CPISDocumentTxn.AddDocument_MT(ISProviderURL,ISJndiContextFactory ,ISLookupBean ,cabinetName,Short.parseShort(strVolumeIndex), sourceFile,docDBData,null,isIndex);
                           // The stored index and volume id are joined as index#volume for the
                           // ISIndex element, so 42 and 1 give "42#1".
                           simgVolId1 = simgVolId1 + isIndex.m_sVolumeId;
                           simgDocId = simgDocId + isIndex.m_nDocIndex;
                           String sISIndex=simgDocId+"#"+simgVolId1;
                           NGOconnectcabinet.genLog("simgVolId1 is :  "+ simgVolId1);
                           NGOconnectcabinet.genLog("simgDocId is :  "+ simgDocId);
                           
                           System.out.println("FileName: "+FileName);
                           
	                          
                           	// For "report.pdf" this gives Ext "pdf", which is sent as
                           	// CreatedByAppName, and DocName "report".
                           	String Ext= FileName.substring(FileName.lastIndexOf(".") + 1, FileName.length());
                           	String DocName = FileName.substring(0, FileName.lastIndexOf("."));
                           
                           System.out.println("Final Doc"+DocName+"-"+Ext);
                           
                           NGOconnectcabinet.genLog("Document added in SMS Successfully!!!");
                           NGOconnectcabinet.genLog("Before Calling adddocument Call...");
                           String rAddDoc=AddDocumentOD( cabinetName, UserDBId,ServerIP,FolderIndex,DocumentType,sDocSize,nNoOfPages,sISIndex,Ext, DocName);
                         
                           
                           
                           return rAddDoc;
                   } 
                  
                	  catch (JPISException exp) {
                		  NGOconnectcabinet.genLog("\n\n### **[Error]** error in adding document in sms  " + exp);
						return exp.getMessage();
			} 
		} catch (Exception e)
		{
			NGOconnectcabinet.genLog("## Exception caught in Adding Document in SMS : " + e.getMessage());
			return e.getMessage();
		}
		
		
		
}

/**
 * Set by AddDocumentOD: true on Status 0 and false on a server error. An exception leaves it
 * unchanged, which is why AddDocumentAPI resets it before each add.
 */
public static boolean DocumentAddFlag=true;

/**
 * Sends an NGOAddDocument request that creates the document record under FolderIndex and points it
 * at the stored content through isIndex. Returns the new DocumentIndex on Status 0, otherwise the
 * Error value or the exception message.
 */
private static String AddDocumentOD(String cabinetName, String UserDBId, String ServerIP, String FolderIndex,String DocumentType,
		String dsize,int pages, String isIndex,String dtype, String documentName)
{
    NGOconnectcabinet.genLog("Inside AddDocuemnt call...");
    NGOconnectcabinet.genLog("Inside AddDocumentOD sessionid"+UserDBId);
    
    NGOconnectcabinet.genLog("FolderIndex: "+FolderIndex+"DocumentType: "+DocumentType+" dsize: "	+dsize);
    NGOconnectcabinet.genLog("pages: "+pages+"isIndex: "+isIndex+" dtype: "+dtype+ "documentName: "+documentName	);
    
    String strOutputXml = "";
    DMSXmlResponse xmlResponse = null;
    StringBuffer strBuffer = null;
    String docid="";
    
try
{
strBuffer = new StringBuffer();
strBuffer.append("<?xml version=1.0?>");
strBuffer.append("<NGOAddDocument_Input>");
strBuffer.append("<Option>" + "NGOAddDocument" + "</Option>");
strBuffer.append("<CabinetName>" + cabinetName + "</CabinetName>");
strBuffer.append("<UserDBId>" + UserDBId + "</UserDBId>");
strBuffer.append("<GroupIndex>" + "0" + "</GroupIndex>");
strBuffer.append("<Document>");
strBuffer.append("<ParentFolderIndex>" + FolderIndex+ "</ParentFolderIndex>");
strBuffer.append("<NoOfPages>" + pages + "</NoOfPages>");
strBuffer.append("<AccessType>" + "S" + "</AccessType>");
strBuffer.append("<DocumentName>" + escapeXml(documentName) + "</DocumentName>");
strBuffer.append("<CreationDateTime>" + "" + "</CreationDateTime>");
strBuffer.append("<DocumentType>" + DocumentType + "</DocumentType>");
strBuffer.append("<DocumentSize>" + dsize + "</DocumentSize>");
strBuffer.append("<CreatedByAppName>" + escapeXml(dtype) + "</CreatedByAppName>");
strBuffer.append("<ISIndex>" + isIndex + "</ISIndex>");
strBuffer.append("<ODMADocumentIndex>" + "" + "</ODMADocumentIndex>");
strBuffer.append("<Comment>" + "" + "</Comment>");
strBuffer.append("<EnableLog>" + "Y" + "</EnableLog>");
strBuffer.append("<FTSFlag>" + "PP" + "</FTSFlag>");
strBuffer.append("<DataDefinition>" + "" + "</DataDefinition>");
strBuffer.append("<Keywords>" + "" + "</Keywords>");
strBuffer.append("</Document>");
strBuffer.append("</NGOAddDocument_Input>");

					
    strOutputXml = DMSCallBroker.execute(strBuffer.toString(), ServerIP, 3333, 0);
    xmlResponse = new DMSXmlResponse(strOutputXml);
    NGOconnectcabinet.genLog("request: "+strBuffer.toString());   
    NGOconnectcabinet.genLog("Response: "+strOutputXml.toString());   
	
	
					
	if (xmlResponse.getVal("Status").equals("0"))
	{
		docid = xmlResponse.getVal("DocumentIndex");
		NGOconnectcabinet.genLog("Added Document Index : "+docid);
		NGOconnectcabinet.genLog("Document Added Sucessfully in OD" );
		DocumentAddFlag=true;	
		return docid;
	}
	else
	{
		NGOconnectcabinet.genLog(" Request Xml: "+strBuffer.toString());
		NGOconnectcabinet.genLog(" Response Xml: "+strOutputXml);
		NGOconnectcabinet.genLog(" Error in Document Add" );
		DocumentAddFlag=false;	
		return xmlResponse.getVal("Error");
		
	}

} catch (Exception e)
{
NGOconnectcabinet.genLog(" Request Xml: "+strBuffer.toString());
NGOconnectcabinet.genLog(" Response Xml: "+strOutputXml);
NGOconnectcabinet.genLog("Exception in Execute XML "+e.getMessage());
return e.getMessage();
}
}





/**
 * Sends NGOChangeDocumentProperty to set the data definition and its field values on document
 * docid. tagvalue must already be <Field> XML from tag, because it is inserted without escaping,
 * and datadefid is only logged. Returns a fixed success message on Status 0, otherwise the Error
 * value or the exception message.
 */
private static String AddDataClass(String cabinetName, String UserDBId, String ServerIP, String tagvalue, String docid, String datadefname, String datadefid)
{
	DMSXmlResponse xmlResponse = null;
    String Status = "";
    NGOconnectcabinet.genLog("Inside ChangeDataClass Function... ");
    NGOconnectcabinet.genLog("Inside adddataclass sessionid"+UserDBId);
    
    NGOconnectcabinet.genLog("tagvalue: "+tagvalue+"docid: "+docid+" datadefname: "	+datadefname);
    NGOconnectcabinet.genLog("datadefid: "	+datadefid);

      String strOutputXml = "";
      String inputxml ="";
     
	try
	{
	System.out.println("DC : " + tagvalue);
	inputxml=  "<?xml version=1.0?><NGOChangeDocumentProperty_Input><Option>NGOChangeDocumentProperty</Option><CabinetName>"+cabinetName+"</CabinetName>"+"<UserDBId>"+UserDBId+"</UserDBId>"+"<GroupIndex>0</GroupIndex>"+"<Document>"+"<DocumentIndex>"+docid+"</DocumentIndex>"+"<DataDefinition>"+"<DataDefName>"+escapeXml(datadefname)+"</DataDefName>"+"<Fields>"+tagvalue+"</Fields>"+"</DataDefinition>"+"</Document>"+"</NGOChangeDocumentProperty_Input>";
  
   NGOconnectcabinet.genLog("Request: "+ inputxml);
    strOutputXml = DMSCallBroker.execute(inputxml, ServerIP,3333, 0);
    xmlResponse = new DMSXmlResponse(strOutputXml);
    NGOconnectcabinet.genLog("Request: "+ strOutputXml.toString());
    
    
    if (xmlResponse.getVal("Status").equals("0"))
    {
          System.out.println("Document Data Class added successfully!!");
          NGOconnectcabinet.genLog("Document Data Class added successfully!!");
          Status = "File saved succesfully.";
          return Status;
    } 
    else
    {
          
          NGOconnectcabinet.genLog(" Add data class inputxml: "+inputxml);
          NGOconnectcabinet.genLog(" Add data class OutputXml: "+strOutputXml);
          
          return xmlResponse.getVal("Error");
    }
    }  catch (Exception e)
   {
	  NGOconnectcabinet.genLog(" Add data class inputxml: "+inputxml);
      NGOconnectcabinet.genLog(" Add data class OutputXml: "+strOutputXml);
      NGOconnectcabinet.genLog("Exception in AddFolder : " + e);
      System.out.println("Exception in AddFolder : " + e);
      return e.getMessage();

   }
}

// Builds <Field> tags from "~"-separated entries of the form id`type`name`value
private static String tag(String strDCvalues) {
    String tagval="";
    // An empty input splits into one empty entry, which is skipped, so the result is an empty
    // string.
    int a = strDCvalues.split("~").length;
    for (int i = 0; i<= a-1; i++){
           // "3`I`Amount`500" gives IndexId 3, IndexType I, IndexName Amount and IndexValue 500.
           // Only the first four parts are read, so a value containing ` keeps just its first
           // piece. "3`I`Amount`" splits into three parts, because split drops the trailing empty
           // part, and is skipped.
           String item = strDCvalues.split("~")[i];
           // an entry whose name is not a field of the data definition got no id and type
           if(item.split("`").length<4) continue;
           tagval= tagval + "<Field>"
           +"<IndexId>"+item.split("`")[0]+"</IndexId>"
           +"<IndexType>"+item.split("`")[1]+"</IndexType>" 
           +"<IndexName>"+escapeXml(item.split("`")[2])+"</IndexName>"
           +"<IndexValue>"+escapeXml(item.split("`")[3])+"</IndexValue>";
           tagval= tagval + "</Field>";
        
    }

    return tagval;
}	

/**
 * Escapes only &, < and >, which is enough for element text. & is replaced first so that the & in
 * the &lt; and &gt; inserted afterwards is not escaped a second time.
 */
private static String escapeXml(String s) {
    if (s == null) {
        return null;
    }
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
}


}
