/*
 * Reads connection settings from an ini file in the working directory, connects to a cabinet on
 * the configured server, finds the folder named last in a "~"-separated path, lists its documents
 * and disconnects. Main runs these steps in that order. ReadIni must come first because every
 * request reads the port, credentials and log path from static fields. ConnectCabinet stores
 * userdbid, which the search, listing and disconnect requests all send. Results are strings:
 * either a "~"-joined list of name.extension entries or a message such as "Folder Not Found". All
 * state is static, so every call in the process shares folderid, storedata, doclist and userdbid.
 */
package branedor;

import com.newgen.dmsapi.DMSCallBroker;
import com.newgen.dmsapi.DMSXmlList;
import com.newgen.dmsapi.DMSXmlResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class BraneDor 
{
	/**
	 * Set from the connect response's UserDBId; stays "" until a connect succeeds.
	 */
	public static String userdbid="";
	public static String strAppServerIp ="";
	public static String strEngineName ="";
	public static String strport = "";
	/**
	 * Parsed from the "port" setting in ReadIni; it is 0 until then.
	 */
	public static int port = 0;
	public static String strUserName ="";
	public static String strPassword ="";
	public static String strLogpath = "";
	public static String sDocList="";
	public static String[] s = null;
	/**
	 * Maps a document's base name to the highest "_(n)" suffix seen, or to null for names without
	 * a suffix; it is rebuilt by every GetFolder call.
	 */
	public static Map<String, String> storedata = null;

/**
 * Returns true only when the response Status is "0", after storing UserDBId; a non-zero status or
 * any exception gives false and leaves userdbid unchanged.
 */
public boolean ConnectCabinet (String strAppServerIp,String strEngineName,String strUserName,String strPassword)
{
	DMSXmlResponse xmlResponse=null;
	try{
			StringBuffer strBuffer= null;
			strBuffer= new StringBuffer();
			strBuffer.append("<?xml version=\"1.0\"?>");
			strBuffer.append("<NGOConnectCabinet_Input>");
			strBuffer.append("<Option>NGOConnectCabinet</Option>");
			strBuffer.append("<CabinetName>"+strEngineName+"</CabinetName>");
			strBuffer.append("<UserName>"+escapeXml(strUserName)+"</UserName>");
			strBuffer.append("<UserPassword>"+escapeXml(strPassword)+"</UserPassword>");
			strBuffer.append("<UserExist>N</UserExist>");
			strBuffer.append("</NGOConnectCabinet_Input>");
			String strOutputXml = DMSCallBroker.execute(strBuffer.toString(), strAppServerIp, port, 0);
			// the password is masked before the request is logged
			String strLogInput = strBuffer.toString().replace("<UserPassword>"+escapeXml(strPassword)+"</UserPassword>", "<UserPassword>****</UserPassword>");
			 genLog("Input: " + strLogInput);
			System.out.println("Input: " + strLogInput);
			xmlResponse = new DMSXmlResponse(strOutputXml);

			System.out.println("Output: " + strOutputXml);
			 genLog("Output: " + strOutputXml);
			if(!(xmlResponse.getVal("Status").equals("0")))
				return false;
	
			userdbid=xmlResponse.getVal("UserDBId");
			 genLog("Cabinet Connected Successfully");
			return true;
	}
	catch(Exception e)
	{
		 genLog("exception in connection : " + e);
		System.out.println("exception in connection : " + e);
		 genLog("Cabinet Connected Failed");
		return false;
	}
}

/**
 * Appends one timestamped line to an hourly file under the configured LogPath, the file that
 * genLogFile creates; failures are only printed, never thrown.
 */
public static void genLog(String s){
    try
    {
      //Create a new Date object
      Date             now = new Date();
      String DATE_FORMAT_NOW_IL = "dd-MM-yyyy HH:mm:ss";
      // The hour-level pattern names the file, so calls at 14:05 and 14:59 on one day append to
      // the same file and 15:00 starts a new one.
      String DATE_FORMAT_NOW = "dd-MM-yyyy HH";
      Calendar cal = Calendar.getInstance();
      SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
      SimpleDateFormat sdfs = new SimpleDateFormat(DATE_FORMAT_NOW_IL);
      String strCurDate  = sdf.format(cal.getTime());
      String strCurDate1  = sdfs.format(cal.getTime());
      // Neither pattern contains a colon, so this replace leaves the hour string as it is.
      strCurDate = strCurDate.replaceAll(":","_");
      
      // Until ReadIni sets strLogpath this path is File.separator+"NewgenLog"+…, that is, a
      // directory from the filesystem root.
      String strLogPath = strLogpath+File.separator+"NewgenLog"+File.separator+"FetchDocListLog";
      String strLogFilePath = strLogPath+File.separator+"Log_"+strCurDate+".log";

      File dir = new File(strLogPath);
      if(!dir.exists())
      {
        System.out.println("Creating Dir...");
        dir.mkdirs();
        System.out.println("Created Dir...");
      }
      File file =new File(strLogFilePath);
      if(!file.exists())
      {
          System.out.println("Creating File...");
          file.createNewFile();
          System.out.println("Created File...");
      }
      RandomAccessFile rafile=new RandomAccessFile(file,"rw");
      if (file.length()>0)
      {
        System.out.println("file.length() (inside check) : "+file.length());
        // Seeking to the end makes the write an append; without it each line would overwrite the
        // file from offset 0.
        rafile.seek(file.length());
      }
      // writeBytes keeps only the low eight bits of each char, so characters outside Latin-1 are
      // written as different bytes.
      rafile.writeBytes(strCurDate1 + "-- > " + s + "\r\n");
      System.out.println("After writing into the file.");
      rafile.close();
      System.out.println("After closing the file.");
}
catch(Exception exception)
{
	System.out.println("Error generating log : " + exception.getMessage());
}

}
/**
 * Builds the same hourly path as genLog and creates the directory and file if absent. The path is
 * assigned before any file operation, so a later exception still returns the full path; an
 * exception before that returns "".
 */
public String genLogFile() throws FileNotFoundException,NullPointerException{
    String strLogFilePath = "";
    String DATE_FORMAT_NOW = "dd-MM-yyyy HH";
    try
    {
      Calendar cal = Calendar.getInstance();
      SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
      String strCurDate  = sdf.format(cal.getTime());
      strCurDate = strCurDate.replaceAll(":","_");
      
      String strLogPath = strLogpath+File.separator+"NewgenLog"+File.separator+"FetchDocListLog";

      strLogFilePath = strLogPath+File.separator+"Log_"+strCurDate+".log";

      File dir = new File(strLogPath);
      if(!dir.exists())
      {
        dir.mkdirs();
      }
      File file =new File(strLogFilePath);
      if(!file.exists()){
            file.createNewFile();
        }
    }
    catch(Exception e)
    {
      System.out.println("ERROR: Exception Caught :: " +e.getMessage());
    }
    return strLogFilePath;
  }
/**
 * Sends a disconnect request for the stored userdbid; true only when Status equals "0" ignoring
 * case, and any exception gives false.
 */
public boolean DisconnectCabinet(String strEngineName,String strAppServerIp)
{	try{
		DMSXmlResponse xmlResponse=null;
		String inputxml ="<?xml version=1.0?>" 
				+ "<NGODisconnectCabinet_Input>"
				+ "<Option>NGODisconnectCabinet</Option>"
				+ "<CabinetName>" + strEngineName + "</CabinetName>"
				+ "<UserDBId>"+userdbid+"</UserDBId>"
				+ "</NGODisconnectCabinet_Input>";
		
		// The port is the one read from the ini file, here and in every other call.
		String sOutputXml = DMSCallBroker.execute(inputxml,strAppServerIp,port,0);
		xmlResponse = new DMSXmlResponse(sOutputXml);
	
		if(xmlResponse.getVal("Status").equalsIgnoreCase("0"))
			 genLog("Cabinet Disconnected Successfully!!");
		
		return xmlResponse.getVal("Status").equalsIgnoreCase("0");
	}
	catch(Exception e)
	{  genLog("Exception in Disconnecting : "+e);
		return false;
	}
}

/**
 * Shared by GetFolder and searchFolder: searchFolder sends its current value as LookInFolder and
 * overwrites it with the FolderIndex it finds.
 */
public static String folderid="0";
public static String val,retval;
/**
 * Scratch values used by adddoclist to compare version suffixes as numbers.
 */
public static long lval,lretval;


/**
 * Creates new storedata and doclist maps on each call, so no versions carry over from earlier
 * calls. Only the last "~" segment is searched, for example "A~B~C" searches for "C" from folder
 * "0" with subfolders included. The documents of the found folder are then listed.
 */
public static String GetFolder(String folders,String strEngineName,String strAppServerIp,String Status) 
{  

storedata = new HashMap<String,String>();
doclist = new HashMap<String, String>();
			// An empty folders string splits to the single element "", so index length-1 is 0 and
			// an empty name is searched.
			String []arrFolder = folders.split("~");
			//Folder exists in FIRST level will have ParentFolderIndex “0”,
			String sParentFolderIndex="0";
			
			// Needed because searchFolder uses folderid as the folder to look in; a value left
			// from an earlier call would limit the search to that folder.
			folderid="0";
			//searchFolder function
			folderid=searchFolder(arrFolder[arrFolder.length-1],strEngineName,strAppServerIp,Status);
			
			
			if(folderid.equals("")||folderid.equalsIgnoreCase("Failure"))
			{
				//Folder Not Found – if Folder does not exist or user does not have access.
				return ("Folder Not Found");			
			}
			
			else
			{
				sDocList=braneDor(folderid,strEngineName,strAppServerIp,Status);
				if(sDocList.equalsIgnoreCase("Failure"))
					//Documents Not Found - if documents does not exist in folder or user does not have access
					return ("Documents Not Found");
				else
					return sDocList;
			}

}


/**
 * Asks for the first 10 matches, subfolders included, and returns the FolderIndex value read from
 * the response, or "Failure".
 */
public static String searchFolder(String foldname,String strEngineName,String strAppServerIp,String Status)
{
	DMSXmlResponse xmlResponse=null;
	DMSXmlList xmlList = null;
	String strOutputXml = "";
	String strFolderIndex = "";
	
	try{
	String inputxml="<?xml version=1.0?>" + 
			"<NGOSearchFolder_Input>" + 
				"<Option>NGOSearchFolder</Option>" + 
					"<CabinetName>"+strEngineName+"</CabinetName>" + 
				"<UserDBId>"+userdbid+"</UserDBId>" + 
				"<LookInFolder>"+folderid+"</LookInFolder>" + 
				"<IncludeSubFolder>Y</IncludeSubFolder>" + 
				"<Name>"+escapeXml(foldname)+"</Name>" + 
				"<Owner></Owner>" + 
				"<CreationDateRange></CreationDateRange>" + 
				"<ExpiryDateRange></ExpiryDateRange>" + 
				"<AccessDateRange></AccessDateRange>" + 
				"<RevisedDateRange></RevisedDateRange>" + 
				"<DataDefinitions><DataDefIndex></DataDefIndex></DataDefinitions>" + 
				"<SearchScope>0</SearchScope>" + 
				"<PrevFolderList></PrevFolderList>" + 
				"<ReferenceFlag>O</ReferenceFlag>" + 
				"<StartFrom>1</StartFrom>" + 
				"<NoOfRecordsToFetch>10</NoOfRecordsToFetch>" + 
				"<OrderBy>2</OrderBy>" + 
				"<SortOrder>A</SortOrder>" + 
				"<MaximumHitCountFlag>Y</MaximumHitCountFlag>" + 
				"<FolderType>G</FolderType>" + 
				"<IncludeTrashFlag>N</IncludeTrashFlag>" + 
				"<ReportFlag>N</ReportFlag>" + 
				"<ShowPath>Y</ShowPath>" + 
			"</NGOSearchFolder_Input>";
			
			genLog(" NGOSearchFolder_Input list inputxml: "+inputxml);
			strOutputXml = DMSCallBroker.execute(inputxml,strAppServerIp,port,0);
			genLog(" NGOSearchFolder_Input list strOutputXml: "+strOutputXml);
			xmlResponse = new DMSXmlResponse(strOutputXml);
			System.out.println(" NGOSearchFolder inputxml: " + inputxml);
			System.out.println(" NGOSearchFolder outputxml: " + strOutputXml);
			// Success needs Status "0", a non-zero record count, and no "<Error>" text anywhere in
			// the output.
			if(xmlResponse.getVal("Status").equals("0") && (!xmlResponse.getVal("NoOfRecordsFetched").equals("0") && !strOutputXml.contains("<Error>") ))
			{		
					 strFolderIndex=xmlResponse.getVal("FolderIndex");
					
					// The static folderid is also what is returned after the try block.
					folderid=strFolderIndex;
			}
		    	else 
			{
				
				genLog("Error in NGOSearchFolder : Folder is not available"+strOutputXml);
				return "Failure";
			}
			
	}
	catch(Exception e)
	{
		genLog("Exception in NGOSearchFolder : "+e);
		System.out.println("Exception in NGOSearchFolder : "+e);
	    return "Failure";
	}
	
	
	return folderid;
	
	
}



/**
 * Replaces each of the five XML special characters with its entity, so "a&b" becomes "a&amp;b";
 * null becomes "".
 */
private static String escapeXml(String value)
{
	if(value == null)
		return "";
	StringBuilder sb = new StringBuilder(value.length());
	for(int i = 0; i < value.length(); i++)
	{
		char c = value.charAt(i);
		switch(c)
		{
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
		}
	}
	return sb.toString();
}

/**
 * Requests up to 100 documents from the given folder, without recursing. Each entry is prepended,
 * so the result is in reverse response order; with Status other than Y, "a" (pdf) then "b" (doc)
 * gives "b.doc~a.pdf". It returns "Failure" on a non-zero status, an empty result or any
 * exception.
 */
public static String braneDor(String strLookinFolder,String strEngineName,String strAppServerIp,String Status) 
{
		DMSXmlResponse xmlResponse=null;
		DMSXmlList xmlList = null;
		String strOutputXml = "";
		String strFolderIndex = "";
		String sAppendDoc="";
		String sDocName="";
		String sDocExt="";
		String sDocNameExt="";
		String docname="";
		boolean bfolderflg = false;
		

		try{
							String inputxml="<?xml version=1.0?>" + 
								"<NGOGetDocumentListExt_Input>" +
									"<Option>NGOGetDocumentListExt</Option>" +
									"<CabinetName>"+strEngineName+"</CabinetName>" +
									"<UserDBId>"+userdbid+"</UserDBId>" +
									"<CurrentDateTime></CurrentDateTime>" +
									"<FolderIndex>"+strLookinFolder+"</FolderIndex>" +
									"<DocumentIndex></DocumentIndex>" +
									"<PreviousIndex>0</PreviousIndex>" +
									"<LastSortField></LastSortField>" +
									"<StartPos>0</StartPos>" +
									"<NoOfRecordsToFetch>100</NoOfRecordsToFetch>" +
									"<OrderBy>5</OrderBy>" +
									"<SortOrder>A</SortOrder>" +
									"<DataAlsoFlag>N</DataAlsoFlag>" +
									"<AnnotationFlag>Y</AnnotationFlag>" +
									"<LinkDocFlag>Y</LinkDocFlag>" +
									"<PreviousRefIndex>0</PreviousRefIndex>" +
									"<LastRefField></LastRefField>" +
									"<RefOrderBy>2</RefOrderBy>" +
									"<RefSortOrder>A</RefSortOrder>" +
									"<NoOfReferenceToFetch>10</NoOfReferenceToFetch>" +
									"<DocumentType>B</DocumentType>" +
									"<RecursiveFlag>N</RecursiveFlag>" +
									"<ThumbnailAlsoFlag>N</ThumbnailAlsoFlag>" +
								"</NGOGetDocumentListExt_Input>";
					
					genLog(" NGOGetDocumentListExt_Input list inputxml: "+inputxml);
					strOutputXml = DMSCallBroker.execute(inputxml,strAppServerIp,port,0);
					genLog(" NGOGetDocumentListExt_Input list strOutputXml: "+strOutputXml);
					xmlResponse = new DMSXmlResponse(strOutputXml);
					System.out.println(" getfold list inputxml: " + inputxml);
					System.out.println(" getfold list outputxml: " + strOutputXml);
				
						if(xmlResponse.getVal("Status").equals("0") && !xmlResponse.getVal("NoOfRecordsFetched").equals("0"))
						{
							xmlList = xmlResponse.createList("Documents", "Document");
							genLog("XMLLIST of document tag : " + xmlList.toString());
							while(xmlList.hasMoreElements(true))
							{
								sDocName=xmlList.getVal("DocumentName");
								// The extension is taken from CreatedByAppName.
								sDocExt=xmlList.getVal("CreatedByAppName");
								// with Status Y only the latest "_(n)" version of each name is kept
									if(Status.equalsIgnoreCase("Y"))
								 	{ doclist.put(sDocName,sDocExt);
								 	adddoclist(sDocName);
								 	}
								 else
							   {
								sDocNameExt=sDocName+"."+sDocExt;
								genLog("Document Name --- > "+sDocNameExt);
								sAppendDoc=sDocNameExt+"~"+sAppendDoc;
							   }
								xmlList.skip(true);
							}
							 // For Y the output is built from storedata, one entry per base name:
							 // "Form_(1)" and "Form_(3)" leave Form→"3", so the name is rebuilt as
							 // "Form_(3)" and its extension is looked up in doclist under that
							 // full name.
							 if(Status.equalsIgnoreCase("Y"))
							{for (Map.Entry<String, String> entry : storedata.entrySet()) {
							    if( entry.getKey() !=null && entry.getValue() !=null){
							    	docname=entry.getKey()+"_("+entry.getValue()+")";
							    	sDocNameExt=docname+"."+doclist.get(docname);
						    	genLog("Document Name --- > "+sDocNameExt);
						    	sAppendDoc=sDocNameExt+"~"+sAppendDoc;
							    	
							    	}
							    // Names stored without a suffix have a null value and are output
							    // under the key alone.
							    if(entry.getValue()==null){
							    	docname=entry.getKey();
									sDocNameExt=docname+"."+doclist.get(docname);
								
					  	    	genLog("Document Name --- > "+sDocNameExt);
					  	    	sAppendDoc=sDocNameExt+"~"+sAppendDoc;
								   
							    }
							  
							}
							}
							 // Removes the "~" left after the last prepended entry.
							 sAppendDoc=sAppendDoc.substring(0,sAppendDoc.length()-1);
							 return sAppendDoc;
					    }
				    	else 
						{
							genLog("Error in NGOGetDocumentListExt"+strOutputXml);
					    	return "Failure";
					 	
						}
		        }
				catch(Exception e)
				{
					genLog("Exception in NGOGetDocumentListExt : "+e);
					System.out.println("Exception in NGOGetDocumentListExt : "+e);
				    return "Failure";
				}
}


/**
 * Full document name to extension, filled only when Status is Y and recreated in GetFolder.
 */
public static Map<String, String> doclist;
public static String data=null;
/**
 * Splits "Report_(12)" into s = ["Report", "12)"], strips ")" to get "12", and keeps whichever of
 * this and the stored suffix is larger as a number. Names without "_(" are added with a null value
 * unless already present. It always returns true.
 */
private static boolean adddoclist(String docname)
{
	
	if(docname.contains("_("))
	{
		s=docname.split("\\_\\(");
		s[1]=s[1].replace(")","");
		// Underscores are also removed before parsing, so "Report_(1_2)" compares as 12, while the
		// stored value keeps its underscores.
		val=s[1].replace("_","");
	
		data=storedata.get(s[0]);
		
			if(data!=null)
			{		
			
				retval=storedata.get(s[0]);
				retval=retval.replace("_","");
				// A non-numeric suffix throws NumberFormatException here, but only when an entry
				// for the base already exists; braneDor's catch turns it into "Failure".
				lval = Long.parseLong(val);
				lretval=  Long.parseLong(retval);
				if(lval>lretval)
				 storedata.put(s[0],s[1]);
				
				
			}
		else
		   {
			storedata.put(s[0],s[1]);
		
		   }
		data=null;
			
	}
	else
	{
		
		data=storedata.get(docname);
	
		if(data==null)
			storedata.put(docname,null);
		data=null;
	}
	
	return true;	
}


/**
 * Reads ApplicationServerIp, UserName, Password, CabinetName, LogPath and port. A missing key
 * makes getProperty return null, so trim throws; a non-numeric port fails parseInt. Both are
 * caught and give false.
 */
public boolean ReadIni() throws FileNotFoundException,NullPointerException
{
   boolean bRetVal = false;
   try
   {
	   String strIniFilePath =System.getProperty("user.dir")+File.separator+"NewgenSettings.ini";
	   System.out.println("strIniFilePath : "+strIniFilePath);

	   File fileIniPath = new File(strIniFilePath);
	   System.out.println("Status:"+fileIniPath.exists());
	   if(!fileIniPath.exists()){
		   System.out.println("ERROR: Configuration File is Missing. Please Contact Application Administrator.");
	   }else{
		   FileInputStream fisInput =  new FileInputStream(fileIniPath);
		   Properties prop = new Properties();
		   try
		   {
			   prop.load(fisInput);   
		   }
		   catch(IOException ex)
		   {
			   System.out.println("Exception Caught :: " +ex);
		   }
		   fisInput.close();
		   strAppServerIp = prop.getProperty("ApplicationServerIp").trim();
		   strUserName = prop.getProperty("UserName").trim();
		   strPassword = prop.getProperty("Password").trim();
		   strEngineName = prop.getProperty("CabinetName").trim();
		   strLogpath = prop.getProperty("LogPath").trim();
		   strport = prop.getProperty("port").trim(); 
		   port =Integer.parseInt(strport);
		   // Logging starts only after strLogpath is set, so these lines go under the configured
		   // log directory.
		   genLog("strAppServerIp : "+strAppServerIp);
		   genLog("strUserName : "+strUserName);
		   genLog("strPassword : ****");
		   genLog("strEngineName : "+strEngineName);
		   genLog("port : "+port);
		   genLog("strLogpath : "+strLogpath);
	
		   System.out.println("strAppServerIp : "+strAppServerIp);
		   System.out.println("strUserName : "+strUserName);
		   System.out.println("strPassword : ****");
		   System.out.println("strEngineName : "+strEngineName);
		   System.out.println("port : "+port);
		   System.out.println("strLogpath : "+strLogpath);
	   }
	   // If the file is missing, this check sees whatever the static fields already hold, which is
	   // "" on the first call, so it returns false. The port is not checked here.
	   if(strAppServerIp.equals("") || strEngineName.equals("") || strUserName.equals("") || strPassword.equals("") || strLogpath.equals("")){
		   System.out.println("Value missing in ini file");
		   genLog("Value missing in ini file");
	   }else{
		   bRetVal = true;
	   }      
   }
   catch(Exception e)
   {
	   System.out.println("ERROR: Exception Caught :: " +e.getMessage());
   }
   return bRetVal;
}


/**
 * Returns "NewgenSettings Reading Fail" when settings can't be read, the document list or a
 * folder/document message after a connect, "" when the connect fails, and "Fail" on an exception.
 */
public static String Main(String FolderList,String Status)
{
  // Reset so a failed connect returns "" rather than the list from an earlier call.
  sDocList="";
  try{
			 BraneDor cabinet= new BraneDor();	
			String sRetGePath = null;
			boolean bretread;
		    bretread= cabinet.ReadIni();
		    genLog("Readini  Status (Main) - > " + bretread);
			// Called after ReadIni so the created path uses the configured LogPath.
			sRetGePath = cabinet.genLogFile();
			genLog("Log generated Status (Main) - > " + sRetGePath);
			if(bretread)
				{
					boolean sRetConnect = cabinet.ConnectCabinet(strAppServerIp,strEngineName,strUserName,strPassword);
					genLog("ConnectCabinet Status (Main) -  > " + sRetConnect);
					if(sRetConnect)
					{
						// The result is returned only if connecting succeeds; otherwise sDocList
						// stays empty.
						sDocList = GetFolder(FolderList, strEngineName, strAppServerIp,Status) ;
						System.out.println("sDocList" +sDocList);
						genLog("GetFolder Status (Main) -  > " + sDocList);       
						// Disconnect runs after GetFolder whatever string that returned.
						boolean sRetDisConnect = cabinet.DisconnectCabinet(strEngineName, strAppServerIp);
						genLog("DisConnectCabinet Status (Main) -  >" + sRetDisConnect);
					}				
				}
			 if(!bretread)
				 {
					 return "NewgenSettings Reading Fail";
				 }
			 else
			{
				return sDocList;
				
			}
				 
     
		} 
		 catch (Exception x) 
		 	{
		 		x.printStackTrace();
		 		return "Fail";
			}
}
}
