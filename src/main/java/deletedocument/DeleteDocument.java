/*
 * Removes a named document from a document-management cabinet by sending XML requests through
 * DMSCallBroker. Main loads settings from an ini file into static fields and connects to get a
 * session id, kept in userdbid. It then finds the folder by name, lists that folder's documents
 * and moves each one whose name and extension match into folder index 8, before disconnecting. If
 * the folder listing gives no match, a search over the folder and its subfolders is tried instead.
 * All state is static, so ReadIni and then ConnectCabinet must run before any request method, and
 * genLog appends to hourly files under the configured log path.
 */
package deletedocument;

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
import java.util.Properties;

public class DeleteDocument
{		
	/**
	 * Shared static state for every instance and call: ReadIni fills the connection and path
	 * settings, ConnectCabinet sets userdbid, and every request embeds userdbid and parses port
	 * again. The configured log root is strLogpath (lower-case p), which is the one genLog and
	 * genLogFile read.
	 */
	public static String userdbid = "", strAppServerIp = "", strEngineName = "", port= "",  strUserName = "",strPassword = "", strDocindex = "", docid = "",datadefname = "", datadefid = "",strLogPath = "", strLogpath = "",simgDocId = "", strImgPath = "";
	
	/**
	 * Opens a session and stores its UserDBId in the static userdbid for all later requests.
	 * Returns "Success" only on Status "0", "Fail" on any other status, and "exception in
	 * connection: " when anything throws, for example a non-numeric port from Integer.parseInt.
	 */
	public String ConnectCabinet(String strAppServerIp, String strEngineName,String strUserName, String strPassword){
		DMSXmlResponse xmlResponse = null;
		try{
			StringBuffer strBuffer = null;
			strBuffer = new StringBuffer();
			strBuffer.append("<?xml version=\"1.0\"?>");						
			strBuffer.append("<NGOConnectCabinet_Input>");
			strBuffer.append("<Option>NGOConnectCabinet</Option>");
			strBuffer.append("<CabinetName>"+strEngineName+"</CabinetName>");
			strBuffer.append("<UserName>"+escapeXml(strUserName)+"</UserName>");
			strBuffer.append("<UserPassword>"+escapeXml(strPassword)+"</UserPassword>");
			strBuffer.append("<UserExist>N</UserExist>");
			strBuffer.append("</NGOConnectCabinet_Input>");

			String strOutputXml = DMSCallBroker.execute(strBuffer.toString(), strAppServerIp, Integer.parseInt(port), 0); 	
				// The password element is masked by replacing its escaped form, which is exactly
				// the text appended into the request, so the console never shows the real
				// password.
				System.out.println("Ip: "+ strBuffer.toString().replace("<UserPassword>"+escapeXml(strPassword)+"</UserPassword>", "<UserPassword>****</UserPassword>"));
				xmlResponse = new DMSXmlResponse(strOutputXml); 
				System.out.println("test1op: "+strOutputXml);
		if(!xmlResponse.getVal("Status").equals("0")){
		return "Fail";
		}
		// Later requests send userdbid as it stands, so after a failed connect they carry the old
		// value, or "" before any successful connect.
		userdbid=xmlResponse.getVal("UserDBId");
		genLog("Cabinet Connected Successfully");
		return "Success";
				
		}catch(Exception e){
			genLog("exception in connection : "+e);
			System.out.println("exception in connection : "+e);
			genLog("Cabinet Connected Failed");
			return "exception in connection: ";
		}
	}
	
 	/**
 	 * Appends one timestamped line to the current hour's log file and never throws: any failure is
 	 * only printed to the console. Messages from the same hour share one file, since its name
 	 * holds only day, month, year and hour.
 	 */
 	public static void genLog(String s)
	{
		try{
			 Date dt=new Date();
			
			String DATE_FORMAT_NOW_IL = "dd-MM-yyyy HH:mm:ss";
			String DATE_FORMAT_NOW = "dd-MM-yyyy HH";

			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
			
			SimpleDateFormat sdfs = new SimpleDateFormat(DATE_FORMAT_NOW_IL);

			String strCurDate = sdf.format(cal.getTime());
			String strCurDate1 = sdfs.format(cal.getTime());
			
			strCurDate = strCurDate.replaceAll(":", "_");

			// Before ReadIni sets strLogpath the prefix is empty, so the path starts with the
			// separator and resolves from the file-system root.
			String strLogPath =strLogpath+File.separator+ "NewgenLog"+File.separator+ "DeleteLog";
			String strLogFilePath = strLogPath + File.separator+"Log_" + strCurDate + ".log";

			File dir = new File(strLogPath);
			if (!dir.exists())
			{
				System.out.println("Creating Dir...");
				dir.mkdirs();
				System.out.println("Created Dir...");
			}

			File file = new File(strLogFilePath);
			if (!file.exists()) {
				System.out.println("Creating File...");
				file.createNewFile();
				System.out.println("Created File...");
			}
			// Mode "rw" opens the file without truncating it, and the seek to the old length makes
			// the write an append. An empty file is written from position 0.
			RandomAccessFile randomaccessfile = new RandomAccessFile(file, "rw");
			System.out.println("file.length() : " + file.length());
			if (file.length() > 0) {
				System.out.println("file.length() (inside check) : " + file.length());
				randomaccessfile.seek(file.length());
			}
			// writeBytes keeps only the low byte of each char, so text outside single-byte range
			// is not written as typed.
			randomaccessfile.writeBytes(strCurDate1 + "-- > " + s + "\r\n");
			System.out.println("After writing into the file.");
			randomaccessfile.close();
			System.out.println("After closing the file.");
		}catch (Exception exception){
			System.out.println("Error generating log : " + exception.getMessage());
		}		
	}
	
	/**
	 * Builds the same hourly log path as genLog, creates the directory and an empty file if
	 * needed, and returns the path. It returns "" only if an exception happens before the path is
	 * built. A failure while creating the directory or file still returns the path.
	 */
	public String genLogFile() throws FileNotFoundException, NullPointerException 
	{
		String strLogFilePath ="";
		String DATE_FORMAT_NOW = "dd-MM-yyyy HH";
		try{
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
		String strCurDate = sdf.format(cal.getTime());

		strCurDate = strCurDate.replaceAll(":", "_");

		String strLogPath =strLogpath +File.separator+ "NewgenLog" +File.separator+ "DeleteLog";
		strLogFilePath = strLogPath + File.separator+"Log_" + strCurDate + ".log";
		

		File dir = new File(strLogPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File file = new File(strLogFilePath);
		if (!file.exists()) {
			file.createNewFile();
		}
		datadefid="7";
		}catch (Exception e){
			System.out.println("ERROR: Exception Caught :: " + e.getMessage());
		}
		return strLogFilePath;
	}
	
	/**
	 * Ends the session named by the static userdbid. Returns true only when Status is "0". Any
	 * exception, including a bad port, is logged and returns false.
	 */
	public boolean DisconnectCabinet(String strEngineName,String strAppServerIp)
	{
		try{
			DMSXmlResponse xmlResponse = null;
			String inputxml=new StringBuilder().append("<?xml version=1.0?><NGODisconnectCabinet_Input><Option>NGODisconnectCabinet</Option>")
			.append("<CabinetName>").append(strEngineName).append("</CabinetName>").append("<UserDBId>").append(userdbid).append("</UserDBId>")
			.append("</NGODisconnectCabinet_Input>").toString();
			String sOutputXml = DMSCallBroker.execute(inputxml, strAppServerIp, Integer.parseInt(port), 0);
			xmlResponse = new DMSXmlResponse(sOutputXml);
			if(xmlResponse.getVal("Status").equalsIgnoreCase("0")){
			genLog("Cabinet Disconnected Successfully!!");
			}
			return xmlResponse.getVal("Status").equalsIgnoreCase("0");
		}catch(Exception e){
			genLog("Exception in Disconnecting : "+e);
			return false;
		}
		
		
	}
	/**
	 * Looks up a folder by name anywhere under folder index 0, including subfolders, and returns
	 * the FolderIndex read from the response. Returns "" when Status is not "0" and "exception" on
	 * failure. Main passes either result on as a folder index without checking it.
	 */
	public static String searchFolder(String folderindex, String foldname,String strEngineName,String strAppServerIp){
		DMSXmlResponse xmlResponse = null; DMSXmlList xmlList = null;	String strOutputXml = "";String strFolderIndex="";
		try{
			// Only the folder name is escaped. At most 10 records are requested, starting at the
			// first, and no later page is fetched.
			String inputxml=new StringBuilder().append("<?xml version=1.0?><NGOSearchFolder_Input><Option>NGOSearchFolder</Option>")
								.append("<CabinetName>").append(strEngineName).append("</CabinetName>").append("<UserDBId>").append(userdbid).append("</UserDBId>")
								.append("<LookInFolder>0</LookInFolder>")
								.append("<IncludeSubFolder>Y</IncludeSubFolder>")
								.append("<Name>").append(escapeXml(foldname)).append("</Name>")
								.append("<Owner></Owner>")
								.append("<CreationDateRange></CreationDateRange>")
								.append("<ExpiryDateRange></ExpiryDateRange>")
								.append("<AccessDateRange></AccessDateRange>")
								.append("<RevisedDateRange></RevisedDateRange>")
								.append("<DataDefinitions><DataDefIndex></DataDefIndex></DataDefinitions>")
								.append("<SearchScope>0</SearchScope>")
								.append("<PrevFolderList></PrevFolderList>")
								.append("<ReferenceFlag>O</ReferenceFlag>")
								.append("<StartFrom>1</StartFrom>")
								.append("<NoOfRecordsToFetch>10</NoOfRecordsToFetch>")
								.append("<OrderBy>2</OrderBy>")
								.append("<SortOrder>A</SortOrder>")
								.append("<MaximumHitCountFlag>Y</MaximumHitCountFlag>")
								.append("<FolderType>G</FolderType>")
								.append("<IncludeTrashFlag>N</IncludeTrashFlag>")
								.append("<ReportFlag>N</ReportFlag>")
								.append("<ShowPath>Y</ShowPath>")
								.append("</NGOSearchFolder_Input>").toString();

			genLog(" NGOSearchFolder_Input list inputxml: "+inputxml);
			strOutputXml = DMSCallBroker.execute(inputxml, strAppServerIp, Integer.parseInt(port), 0);
			genLog(" NGOSearchFolder_Input list strOutputXml: "+strOutputXml);
			xmlResponse = new DMSXmlResponse(strOutputXml); 
			System.out.println(" getfold list inputxml: "+inputxml);
			System.out.println(" getfold list outputxml: "+strOutputXml);
			// An empty string is returned when the search fails, so callers cannot tell "not
			// found" from "status error" by the return value alone.
			if(xmlResponse.getVal("Status").equals("0"))
			{
				strFolderIndex = xmlResponse.getVal("FolderIndex");
				System.out.println("strFolderIndex of given folder is :  "+strFolderIndex);
				genLog("strFolderIndex of given folder is :  "+strFolderIndex);

			}
			else
			{
				System.out.println(" else case in NGOGetFolderListExt   ");
			}	
			return strFolderIndex;
		}catch(Exception e){
			genLog("Exception in AddFolder : "+e);
			System.out.println("Exception in AddFolder : "+e);
			return "exception";
		}
	}
	
	
	/**
	 * Lists up to 10 documents in one folder and moves every document whose name and extension
	 * match DocumentName. If none match, it falls back to SearchDocument over subfolders. Returns
	 * "Success" whenever no exception occurs, whatever the move or search returned.
	 */
	public static String getDocumentIndex(String strLookinFolder, String DocumentName,String strEngineName,String strAppServerIp)
	{
		DMSXmlResponse xmlResponse = null; DMSXmlList xmlList = null;	String strOutputXml = "";String strFolderIndex="";boolean bfolderflg = false;
	
		try{
			String inputxml=new StringBuilder().append("<?xml version=1.0?><NGOGetDocumentListExt_Input><Option>NGOGetDocumentListExt</Option>")

								.append("<CabinetName>").append(strEngineName).append("</CabinetName>").append("<UserDBId>").append(userdbid).append("</UserDBId>")
								.append("<CurrentDateTime></CurrentDateTime>")
								.append("<FolderIndex>").append(strLookinFolder).append("</FolderIndex>")
								.append("<DocumentIndex></DocumentIndex>")
								.append("<PreviousIndex>0</PreviousIndex>")
								.append("<LastSortField></LastSortField>")
								.append("<StartPos>0</StartPos>")
								.append("<NoOfRecordsToFetch>10</NoOfRecordsToFetch>")
								.append("<OrderBy>5</OrderBy>")
								.append("<SortOrder>A</SortOrder>")
								.append("<DataAlsoFlag>N</DataAlsoFlag>")
								.append("<AnnotationFlag>Y</AnnotationFlag>")
								.append("<LinkDocFlag>Y</LinkDocFlag>")
								.append("<PreviousRefIndex>0</PreviousRefIndex>")
								.append("<LastRefField></LastRefField>")
								.append("<RefOrderBy>2</RefOrderBy>")
								.append("<RefSortOrder>A</RefSortOrder>")
								.append("<NoOfReferenceToFetch>10</NoOfReferenceToFetch>")
								.append("<DocumentType>B</DocumentType>")
								.append("<RecursiveFlag>N</RecursiveFlag>")
								.append("<ThumbnailAlsoFlag>N</ThumbnailAlsoFlag>")
								.append("</NGOGetDocumentListExt_Input>").toString();
								
								
			genLog(" NGOGetDocumentListExt_Input list inputxml: "+inputxml);
			strOutputXml = DMSCallBroker.execute(inputxml, strAppServerIp, Integer.parseInt(port), 0);
			genLog(" NGOGetDocumentListExt_Input list strOutputXml: "+strOutputXml);
			xmlResponse = new DMSXmlResponse(strOutputXml); 
			System.out.println(" getfold list inputxml: "+inputxml);
			System.out.println(" getfold list outputxml: "+strOutputXml);
			if(xmlResponse.getVal("Status").equals("0"))
			{
				genLog("am inside marlow");
				// Each Document element in the response is one candidate. hasMoreElements and skip
				// walk the list one entry at a time.
				xmlList = xmlResponse.createList("Documents","Document");
				genLog("XMLLIST of document tag : "+xmlList.toString());
				String docindex = "",  docname = "",docext = "";String []sdocndata =null;
				while(xmlList.hasMoreElements(true))
				{
					docindex = xmlList.getVal("DocumentIndex");
					docname = xmlList.getVal("DocumentName");
					docext = xmlList.getVal("CreatedByAppName");
					
					// DocumentName is split at every dot, and only the first two parts are
					// compared. "invoice.pdf" gives "invoice" and "pdf", while "a.b.pdf" compares
					// "a" and "b". A name with no dot yields one part, so reading index 1 throws
					// and the method returns "exception".
					sdocndata = DocumentName.split("\\.");
					genLog("DocumentName  : "+DocumentName);
					genLog("sdocndata length is  : "+sdocndata.length);
					genLog("Document Name from application input is  : "+sdocndata[0]);
					genLog("Extension from application input is  : "+sdocndata[1]);
					
					// The part after the dot is compared with CreatedByAppName, not with any
					// file-extension field. Both comparisons ignore case.
					if(sdocndata[0].equalsIgnoreCase(docname) && (sdocndata[1].equalsIgnoreCase(docext)))
					{
						genLog("Deleted Document Name is  : "+docname);
						genLog("Deleted Document Index is  : "+docindex);
						genLog("Deleted Document ParentFolder is  : "+strLookinFolder);
						String delStatus = deletedocument(strLookinFolder,docindex,strEngineName,strAppServerIp);
						genLog("Document Deletion Status : "+delStatus);
						// The flag is set on any match, so several matching documents in the
						// folder are all moved, and the subfolder search is skipped.
						bfolderflg = true;
					}
					else
					{
						genLog("Document Name mismatch");
					}
					System.out.println("Document index is docindex"+docindex+" for Document Name --- > "+docname);
					xmlList.skip(true);
				}
				
				// With no match in the first 10 listed documents, the search covers this folder
				// and its subfolders by name and extension.
				if(!bfolderflg){
					genLog("Document not availabale in Main folder !!! ");
					// the main folder may hold no documents, so the name is split here as well
					if(sdocndata == null){
						sdocndata = DocumentName.split("\\.");
					}
					String Searchdocret = SearchDocument(strLookinFolder,sdocndata[0],sdocndata[1],strEngineName,strAppServerIp);
					genLog("Search Document Status is  : "+Searchdocret);
				}
					
			}
			else
			{
				System.out.println(" else case in NGOGetFolderListExt ");
			}	
			// Success here means only that the list call and loop finished. It is returned even
			// when Status was not "0".
			return "Success";
		}catch(Exception e){
			genLog("Exception in Delete Document : "+e);
			System.out.println("Exception in AddFolder : "+e);
			return "exception";
		}
	
	}
	
	/**
	 * Searches the given folder and its subfolders for documents with this name and
	 * CreatedByAppName, fetching at most 10 results. It moves each result whose name and extension
	 * match, ignoring case. Returns "Success" unless an exception occurs.
	 */
	public static String SearchDocument(String strLookinFolder, String DocumentName,String Ext,String strEngineName,String strAppServerIp)
	{
		DMSXmlResponse xmlResponse = null; DMSXmlList xmlList = null;	String strOutputXml = "";String strFolderIndex="";
		try{
			// Name and Ext are escaped because they come from the caller; the folder index and
			// cabinet name are inserted as given.
			String inputxml=new StringBuilder().append("<?xml version=1.0?><NGOSearchDocumentExt_Input><Option>NGOSearchDocumentExt</Option>")
								.append("<CabinetName>").append(strEngineName).append("</CabinetName>").append("<UserDBId>").append(userdbid).append("</UserDBId>")
								.append("<SearchText></SearchText>")
								.append("<Rank>Y</Rank>")
								.append("<SearchOnPreviousVersions>N</SearchOnPreviousVersions>")
								.append("<LookInFolder>").append(strLookinFolder).append("</LookInFolder>")
								.append("<IncludeSubFolder>Y</IncludeSubFolder>")
								.append("<Name>").append(escapeXml(DocumentName)).append("</Name>")
								.append("<Owner></Owner>")
								.append("<CreationDateRange></CreationDateRange>")
								.append("<ExpiryDateRange></ExpiryDateRange>")
								.append("<AccessedDateRange></AccessedDateRange>")
								.append("<RevisedDateRange></RevisedDateRange>")
								.append("<DataDefCriterion></DataDefCriterion>")
								.append("<SearchScope>0</SearchScope>")
								.append("<PreviousList></PreviousList>")
								.append("<SearchOnAlias>N</SearchOnAlias>")
								.append("<Keywords></Keywords>")
								.append("<GlobalIndexCriterion></GlobalIndexCriterion>")
								.append("<ReferenceFlag>B</ReferenceFlag>")
								.append("<SortOrder>A</SortOrder>")
								.append("<GroupIndex>0</GroupIndex>")
								.append(" <StartFrom>1</StartFrom>")
								.append(" <NoOfRecordsToFetch>10</NoOfRecordsToFetch>")
								.append("<OrderBy>5</OrderBy>")
								.append("<CheckOutStatus></CheckOutStatus>")
								.append("<MaximumHitCountFlag>Y</MaximumHitCountFlag>")
								.append("<CheckOutByUser></CheckOutByUser>")
								.append("<ObjectTypes>").append("<ObjectType>1</ObjectType>").append("<ObjectType>2</ObjectType>").append("<ObjectType>8</ObjectType>").append("<ObjectType>11</ObjectType>").append("<ObjectType>13</ObjectType>").append("<ObjectType>14</ObjectType>").append("<ObjectType>15</ObjectType>").append("<ObjectType>16</ObjectType>").append("<ObjectType>17</ObjectType>").append("</ObjectTypes>")
								.append("<DataAlsoFlag>N</DataAlsoFlag>")
								.append("<CreatedByAppName>").append(escapeXml(Ext)).append("</CreatedByAppName>")
								.append("<Author></Author>")
								.append("<AnnotationFlag>Y</AnnotationFlag>")
								.append("<LinkDocFlag>Y</LinkDocFlag>")
								.append("<PrevDocIndex>0</PrevDocIndex>")
								.append("<IncludeSystemFolder>YN</IncludeSystemFolder>")
								.append("<ReportFlag>N</ReportFlag>")
								.append("<ThesaurusFlag>N</ThesaurusFlag>")
								.append("</NGOSearchDocumentExt_Input>").toString();

			genLog(" NGOSearchDocumentExt_Input list inputxml: "+inputxml);
			strOutputXml = DMSCallBroker.execute(inputxml, strAppServerIp, Integer.parseInt(port), 0);
			genLog(" NGOSearchDocumentExt_Input list strOutputXml: "+strOutputXml);
			xmlResponse = new DMSXmlResponse(strOutputXml); 
			System.out.println(" getfold list inputxml: "+inputxml);
			System.out.println(" getfold list outputxml: "+strOutputXml);
			if(xmlResponse.getVal("Status").equals("0"))
			{
				genLog("am inside marlow");
				xmlList = xmlResponse.createList("SearchResults","SearchResult");
				genLog("XMLLIST of document tag : "+xmlList.toString());
				String docindex = "",  docname = "",docext = "";
				while(xmlList.hasMoreElements(true))
				{
					docindex = xmlList.getVal("DocumentIndex");
					docname = xmlList.getVal("DocumentName");
					docext = xmlList.getVal("CreatedByAppName");
					// The parameter is overwritten with each result's own parent folder, because
					// the move request must name the folder the document actually sits in, which
					// may be a subfolder.
					strLookinFolder = xmlList.getVal("ParentFolderIndex");
					
					genLog("DocumentName  : "+DocumentName);
					genLog("DocumentName is  : "+DocumentName);
					genLog("Ext is : "+Ext);
					genLog("Document Available in the folder index(sub folder) : "+strLookinFolder);
					// Server-side matching can return near matches, so name and extension are
					// checked again here, and only exact matches ignoring case are moved.
					if(DocumentName.equalsIgnoreCase(docname) && Ext.equalsIgnoreCase(docext))
					{
						genLog("Deleted Document Name is  : "+docname);
						genLog("Deleted Document Index is  : "+docindex);
						genLog("Deleted Document ParentFolder is  : "+strLookinFolder);
						String delStatus = deletedocument(strLookinFolder,docindex,strEngineName,strAppServerIp);
						genLog("Document Deletion Status : "+delStatus);
					} else
					{
						genLog("Document not available in Main and subfolders");
					}
					System.out.println("Document index is docindex"+docindex+" for Document Name --- > "+docname);
					xmlList.skip(true);
				}
			}
			else
			{
				System.out.println(" else case in NGOGetFolderListExt ");
			}	
			return "Success";
		}catch(Exception e){
			genLog("Exception in Delete Document : "+e);
			System.out.println("Exception in AddFolder : "+e);
			return "exception";
		}
	}
	
	/**
	 * Escapes the five XML special characters; for example, "A&B<" becomes "A&amp;B&lt;". A null
	 * input is returned as null.
	 */
	private static String escapeXml(String s)
	{
		if (s == null) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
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
	 * Removes a document from folderindex by moving it into the folder with index 8, with
	 * DeleteReferenceAlsoFlag set to Y. Returns "Success" whenever the call completes, even when
	 * Status is not "0"; only an exception gives "exception".
	 */
	public static String deletedocument(String folderindex, String DocumentIndex,String strEngineName,String strAppServerIp)
	{
		DMSXmlResponse xmlResponse = null; DMSXmlList xmlList = null;	String strOutputXml = "";String strFolderIndex="";
		try{
			String inputxml=new StringBuilder().append("<?xml version=1.0?><NGOMoveDocumentExt_Input><Option>NGOMoveDocumentExt</Option>")
								.append("<CabinetName>").append(strEngineName).append("</CabinetName>").append("<UserDBId>").append(userdbid).append("</UserDBId>")
								.append("<CurrentDateTime></CurrentDateTime>")
								.append("<DestFolderIndex>8</DestFolderIndex>")
								.append("<DeleteReferenceAlsoFlag>Y</DeleteReferenceAlsoFlag>")
								.append("<Documents><Document>")
								.append("<DocumentIndex>").append(DocumentIndex).append("</DocumentIndex>")
								.append("<ParentFolderIndex>").append(folderindex).append("</ParentFolderIndex>")
								.append("</Document></Documents>")
								.append("</NGOMoveDocumentExt_Input>").toString();

			genLog(" NGOSearchFolder_Input list inputxml: "+inputxml);
			strOutputXml = DMSCallBroker.execute(inputxml, strAppServerIp, Integer.parseInt(port), 0);
			genLog(" NGOSearchFolder_Input list strOutputXml: "+strOutputXml);
			xmlResponse = new DMSXmlResponse(strOutputXml); 
			System.out.println(" Document deleted inputxml: "+inputxml);
			System.out.println(" Document deleted outputxml: "+strOutputXml);
			if(xmlResponse.getVal("Status").equals("0"))
			{
				System.out.println("Document deleted succesfully !!!");
				genLog("Document deleted succesfully !!!");

			}
			else
			{
				System.out.println(" else case in NGOGetFolderListExt   ");
			}	
			return "Success";
		}catch(Exception e){
			genLog("Exception in AddFolder : "+e);
			System.out.println("Exception in AddFolder : "+e);
			return "exception";
		}
	}
	
	/**
	 * Loads NewgenSettings.ini from the working directory into the static settings. Returns true
	 * only if server address, cabinet, user, password and log path are all non-empty. Port is not
	 * checked here, so a bad port first fails in Integer.parseInt during a request.
	 */
	public boolean ReadIni() throws FileNotFoundException, NullPointerException {
		boolean bRetVal = false;
		try{
			String strIniFilePath = System.getProperty("user.dir")+File.separator+"NewgenSettings.ini";
			System.out.println("strIniFilePath : " + strIniFilePath);
			File fileIniPath = new File(strIniFilePath);
			System.out.println("Status:" + fileIniPath.exists());
			// When the file is missing, the fields keep their earlier values, which are "" on a
			// first run, so the check below returns false.
			if (!fileIniPath.exists()) {
				System.out.println("ERROR: Configuration File is Missing. Please Contact Application Administrator.");
				}else {
				FileInputStream fisInput = new FileInputStream(fileIniPath);
				Properties prop = new Properties();
				try {
					// A load failure is only printed, and reading continues with whatever
					// properties were loaded, so missing keys show up next.
					prop.load(fisInput);
				} catch (IOException ex) {
					System.out.println("Exception Caught :: " + ex);
				}
				fisInput.close();

				// A missing key makes getProperty return null, and trim then throws
				// NullPointerException. The outer catch turns that into a false result with no
				// further settings read.
				strAppServerIp = prop.getProperty("ApplicationServerIp").trim();
				strUserName = prop.getProperty("UserName").trim();
				strPassword = prop.getProperty("Password").trim();	
				strEngineName = prop.getProperty("CabinetName").trim();
				datadefname=prop.getProperty("DataDefName").trim();
				datadefid=prop.getProperty("DataDefId").trim();
				// strLogpath is assigned before the genLog calls below, so these lines already go
				// to the configured log directory.
				strLogpath=prop.getProperty("LogPath").trim();	
				port=prop.getProperty("port").trim();	

				genLog("strAppServerIp : " + strAppServerIp);
				genLog("strUserName : " + strUserName);
				genLog("strPassword : ********");
				genLog("strEngineName : " + strEngineName);
				genLog("port : "+port);
				genLog("strLogpath : " + strLogpath);
				genLog("datadefname : " + datadefname);
				genLog("datadefid : " + datadefid);

				System.out.println("strAppServerIp : " + strAppServerIp);
				System.out.println("strUserName : " + strUserName);
				System.out.println("strPassword : ********");	
				System.out.println("strEngineName : " + strEngineName);
				System.out.println("port : "+port);
				System.out.println("strLogpath : "+strLogpath);
				System.out.println("datadefname : " + datadefname);
				System.out.println("datadefid : " + datadefid);
			}					
			if (!strAppServerIp.equals("") && !strEngineName.equals("") && !strUserName.equals("") && !strPassword.equals("") && !strLogpath.equals("")) {
				bRetVal = true;
			} else {
				System.out.println("Value missing in ini file");
				genLog("Value missing in ini file");
			}
			} catch (Exception e) {
			System.out.println("ERROR: Exception Caught :: " + e.getMessage());
		}
		return bRetVal;
		}
	

	/**
	 * Runs one whole deletion: read settings, prepare the log file, connect, find the folder,
	 * delete or search, then disconnect. Returns "Success" whenever the settings are valid, even
	 * if connecting, finding or deleting failed. Returns "Fail" when settings are invalid or
	 * something throws.
	 */
	public static String Main(String parentfolderIndex, String FolderName,String DocumentName){		
		try{

			// The instance only reaches the instance methods; everything they set is static, so
			// concurrent calls to Main share one session id and one set of settings.
			DeleteDocument cabinet = new DeleteDocument();		
	
			boolean bretread = cabinet.ReadIni();
			genLog("Readini  Status (Main) - > "+bretread);
			
			String SRetGePath = cabinet.genLogFile();
			genLog("Log generated Status (Main) - > "+SRetGePath);			
			if(bretread)
			{
				// The connect result is only logged. The later requests run even after "Fail" and
				// then carry whatever userdbid already holds.
				String sRetConnect = cabinet.ConnectCabinet(strAppServerIp, strEngineName,strUserName, strPassword);
				genLog("ConnectCabinet Status (Main) -  > "+sRetConnect);
				// The parentfolderIndex argument has no effect on the lookup, which always starts
				// from folder index 0.
				String Lookinfolder  = searchFolder(parentfolderIndex,FolderName,strEngineName,strAppServerIp);
				
				getDocumentIndex(Lookinfolder,DocumentName,strEngineName,strAppServerIp);
				genLog("Lookinfolder Value (Main) -  > "+Lookinfolder);
				
				// Disconnect runs after getDocumentIndex returns; since that method catches its
				// own exceptions, this call is reached after a failed search or delete too.
				boolean sRetDisConnect = cabinet.DisconnectCabinet(strEngineName,strAppServerIp);
				genLog("DisConnectCabinet Status (Main) -  >"+sRetDisConnect);
			}
			if(bretread){
			return "Success";
			}else{
			return "Fail";
			}
		}catch(Exception x){
			x.printStackTrace();
			return "Fail";
		}
	}
}
