/*
 * Keeps a smart-home app's local lists in one SQLite database through Android's SQLiteOpenHelper.
 * The lists are area icon order, appliances per area, login accounts, device button labels, alarm
 * entries, body-fat scale accounts, camera credentials and push links. onCreate builds every table
 * except the camera one, which the camera methods create when first needed. Every query except the
 * area one re-runs its create-if-not-exists statement before reading. Each write method takes the
 * writable database, runs its statements one at a time without a transaction, and closes the
 * database before returning. Query methods leave the database open and return a live Cursor, which
 * the caller must close.
 */
package com.bratetor.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class AreaSequenceDBHelper extends SQLiteOpenHelper {

    /**
     * Every table below lives in this one database file.
     */
    private static final String DB_NAME = "smartHomeV2";		//数据库名
    private static final String TBL_NAME = "AreaSequenceTBL";					//表名
    
    /**
     * The electric table declares no key, so the same sequence_id can appear under several areas
     * and devices. This is why its deletes also filter on area or dev_unique.
     */
    private static final String ELECTRIC_SEQUENCE_TBL_NAME = "ElectricSequenceTBL"; 
    private static final String ACCOUNT_TBL_NAME = "AccountTBL"; 
    private static final String ALARM_INFO_TBL_NAME = "AlarmInfoTBL"; 
    private static final String FATBALANCE_ACCOUNT_TBL_NAME = "FatbalanceAccountTBL";
    private static final String DEVICE_BTN_NAME_TBL_NAME = "DeviceBtnNameSequenceTBL";
    private static final String CAMERA_SEQUENCE_TBL_NAME = "CameraSequenceTBL"; 
    
    private static final String PUSH_HTTP_TABLE = "pushHttp";
	/**
	 * push_type is the primary key, so there is one row per type. pushInsert can only add new
	 * types, and pushHttpUpdate changes the row of an existing type.
	 */
	private static final String CREATE_PUSH_HTTP = "create table if not exists ["+PUSH_HTTP_TABLE+"] ("
            +"[push_type] integer primary key,"
            +"[push_change] integer," 
            +"[push_title] text," 
            +"[push_url] text"
            +")";
    
  //创建表
    private static final String CREATE_TBL = " create table "
                        +" if not exists " //表如果不存在，则创建
                        +"["+TBL_NAME+"] "
                        +"("
                        +"[_id] integer not null,"
                        +"[unique] text not null,"
                        +"[index] integer not null, "   
                        +"[images] integer not null" 
                        + "); ";
    
   //创建电器表
    private static final String CREATE_ELECTRIC_SEQUENCE_TBL = "create table if not exists ["
		                +ELECTRIC_SEQUENCE_TBL_NAME+"] ("
		                +"[sequence_id] integer not null," 
		                +"[code] integer not null,"
		                +"[area] integer not null,"
		                +"[dev_unique] text not null"	//唯一标记
		                +");";
    
    //帐号
    private static final String CREATE_ACCOUNT_TBL = "create table if not exists ["
			            +ACCOUNT_TBL_NAME+"] ("
			            +"[account_name] text primary key," 
			            +"[account_user_name] text not null,"
			            +"[account_user_password] text not null," 
			            +"[account_user_ip] text not null," 
			            +"[account_user_port] text not null"
			            +");";
    
  //设备按钮名称表
   private static final String CREATE_DEVICE_BTN_NAME_SEQUENCE_TBL = "create table if not exists ["
                            +DEVICE_BTN_NAME_TBL_NAME+"] (" 
                            +"[code] integer primary key,"
                            +"[name1] text not null,"
                            +"[name2] text not null,"
                            +"[name3] text not null,"
                            +"[name4] text not null,"
                            +"[name5] text not null,"
                            +"[name6] text not null,"
                            +"[name7] text not null,"
                            +"[name8] text not null,"
                            +"[name9] text not null"
                            +");";
    
    //Alarm_Info
    private static final String CREATE_ALARM_INFO_TBL = "create table if not exists ["
	                    +ALARM_INFO_TBL_NAME+"] ("
	                    +"[alarmIndex] integer not null," 
	                    +"[alarmCode] integer not null,"
	                    +"[alarmZone] integer not null,"
	                    +"[alarmInfo] text not null"
	                    +");";
    
    //身高体脂秤账户
    private static final String CREATE_FATBALANCE_ACCOUNT_TBL = "create table if not exists ["
			                            +FATBALANCE_ACCOUNT_TBL_NAME+"] (" 
			                            +"[fatbalance_account_user_name] text primary key,"
			                            +"[fatbalance_account_user_password] text not null,"
			                            +"[fatbalance_account_user_sex] integer not null,"
			                            +"[fatbalance_account_user_height] integer not null,"
			                            +"[fatbalance_account_user_weight] integer not null,"
			                            +"[fatbalance_account_user_date] text not null"
			                            +");";
    
    /**
     * This table is not part of onCreate; each camera method creates it on first use.
     */
    private static final String CREATE_CAMERA_SEQUENCE_TBL = "create table if not exists ["
								+CAMERA_SEQUENCE_TBL_NAME+"] (" 
								+"[sequence_id] integer primary key,"
								+"[key] text not null,"
								+"[password] text not null"
								+");";
    
    //删除表
    private static final String DROP_TBL = "drop table "+TBL_NAME+";";	

    /**
     * Assigned only in onCreate, so it holds the handle passed in when the file was first created;
     * close() closes it when set. Every other method works on its own local handle from
     * getWritableDatabase.
     */
    private SQLiteDatabase db;
    			
    public AreaSequenceDBHelper(Context c){
    	// The helper uses schema version 1 with no cursor factory. Because onUpgrade does nothing
    	// and each statement uses if not exists, editing a CREATE string does not change a table
    	// that already exists on a device.
    	super(c, DB_NAME, null, 1);
    }
    
	@Override
	public void onCreate(SQLiteDatabase db) {
		// This runs only when the database file does not exist yet. The camera table is left out
		// here and is made by cameraInsert, deleteCameraAll or cameraQuery.
		db.execSQL(CREATE_TBL);
		db.execSQL(CREATE_ELECTRIC_SEQUENCE_TBL);
		db.execSQL(CREATE_ACCOUNT_TBL);
		db.execSQL(CREATE_DEVICE_BTN_NAME_SEQUENCE_TBL);
		db.execSQL(CREATE_FATBALANCE_ACCOUNT_TBL);
		db.execSQL(CREATE_ALARM_INFO_TBL);
		db.execSQL(CREATE_PUSH_HTTP);
		
		this.db = db;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	//插入
	public void insert(ArrayList<ContentValues> nListValues){
		String nStrSql="";
		SQLiteDatabase db = getWritableDatabase();
		
		// _id, index and images are written into the SQL text with %d, while the unique text is
		// bound as a parameter read under the key _unique. A missing integer key formats as null
		// and breaks the not-null column. A missing string goes through String.valueOf and becomes
		// the text "null". Nothing is deleted first, so inserting the same _id twice stores two
		// rows.
		for(int i = 0; i < nListValues.size(); i++){
			nStrSql = String.format("insert into %s values (%d,?,%d,%d);", 
					TBL_NAME,
					nListValues.get(i).getAsInteger("_id"),
					nListValues.get(i).getAsInteger("index"),
					nListValues.get(i).getAsInteger("images"));
			
			db.execSQL(nStrSql, new Object[] {
					String.valueOf(nListValues.get(i).getAsString("_unique")) });
		}
		
		// The database is closed on return. The next call reopens it through getWritableDatabase.
		db.close();
	}
	
	//设备上面按钮的名称
	public void DeviceBtnNameInsert(ArrayList<ContentValues> nListValues){
		SQLiteDatabase db = getWritableDatabase();
		String nStrSql="";
		
		// Deleting by code and then inserting works as an upsert on the primary key. For example,
		// if code 7 is already stored, its nine labels are replaced and no constraint error
		// occurs. code is formatted in, and name1 to name9 are bound to the nine placeholders in
		// order.
		for(int i = 0; i < nListValues.size(); i++){
			nStrSql = String.format("delete from %s where code = %d", 
					DEVICE_BTN_NAME_TBL_NAME, 
					nListValues.get(i).getAsInteger("code"));
			
			//执行删除
			db.execSQL(nStrSql);
			
			
			nStrSql = String.format("insert into %s values (%d,?,?,?,?,?,?,?,?,?);", 
					DEVICE_BTN_NAME_TBL_NAME,
					nListValues.get(i).getAsInteger("code"));
			
			//执行插入
			db.execSQL(nStrSql, new Object[] {
					String.valueOf(nListValues.get(i).getAsString("name1")),
					String.valueOf(nListValues.get(i).getAsString("name2")),
					String.valueOf(nListValues.get(i).getAsString("name3")),
					String.valueOf(nListValues.get(i).getAsString("name4")),
					String.valueOf(nListValues.get(i).getAsString("name5")),
					String.valueOf(nListValues.get(i).getAsString("name6")),
					String.valueOf(nListValues.get(i).getAsString("name7")),
					String.valueOf(nListValues.get(i).getAsString("name8")),
					String.valueOf(nListValues.get(i).getAsString("name9")) });
		}
		
		db.close();
	}
	
	//插入
	public void cameraInsert(ArrayList<ContentValues> nListValues){
		String nStrSql="";
		SQLiteDatabase db = getWritableDatabase();
		// The camera table is created here on demand, because onCreate never builds it.
		db.execSQL(CREATE_CAMERA_SEQUENCE_TBL);
		
		for(int i = 0; i < nListValues.size(); i++){
				// The delete by sequence_id and the insert that follows replace any earlier row
				// for that id. key and password are bound to the two placeholders.
				nStrSql = String.format("delete from %s where sequence_id = %d", 
						CAMERA_SEQUENCE_TBL_NAME, 
						nListValues.get(i).getAsInteger("sequence_id"));
				
				//执行删除
				db.execSQL(nStrSql);
				
				nStrSql = String.format("insert into %s values (%d,?,?);", 
						CAMERA_SEQUENCE_TBL_NAME,
						nListValues.get(i).getAsInteger("sequence_id"));
				
				db.execSQL(nStrSql, new Object[] {
						String.valueOf(nListValues.get(i).getAsString("key")),
						String.valueOf(nListValues.get(i).getAsString("password")) });
		}
		
		db.close();
	}
	
	//插入
	public void electricInsert(ArrayList<ContentValues> nListValues){
		String nStrSql="";
		SQLiteDatabase db = getWritableDatabase();
		
		for(int i = 0; i < nListValues.size(); i++){
			// There is no prior delete and no key, so repeating a sequence_id adds another row.
			// Rows are removed through electricDelete or deleteAreaAllElectric.
			nStrSql = String.format("insert into %s values (%d,%d,%d,?);", 
					ELECTRIC_SEQUENCE_TBL_NAME,
					nListValues.get(i).getAsInteger("sequence_id"),
					nListValues.get(i).getAsInteger("code"),					
					nListValues.get(i).getAsInteger("area"));
				
			db.execSQL(nStrSql, new Object[] {
					String.valueOf(nListValues.get(i).getAsString("dev_unique")) });
		}
		
		db.close();
	}
	
	//更新帐号
	public void accountUpdate(String nAccountName, String nAccountUserName, String nAccountUserPassword, String nAccountIp, String nPort){
		
		SQLiteDatabase db = getWritableDatabase();
        
        ContentValues cv = new ContentValues();
        cv.put("account_user_name", nAccountUserName);
        cv.put("account_user_password", nAccountUserPassword);
        cv.put("account_user_ip", nAccountIp);
        cv.put("account_user_port", nPort);
        
        String[] args = {String.valueOf(nAccountName)};
        
        // Only the row whose account_name matches is changed, and account_name itself is never
        // rewritten. If no row matches, zero rows change and nothing is inserted.
        db.update(ACCOUNT_TBL_NAME, cv, "account_name=?", args);
        
        db.close();
	}
	
	//登陆帐号插入
	public void accountInsert(ArrayList<ContentValues> nListValues){
		SQLiteDatabase db = getWritableDatabase();
		String nStrSql="";
		
		for(int i = 0; i < nListValues.size(); i++){
			// Each account_name is deleted and then inserted again, which gives an upsert on the
			// primary key. All five values are bound, so a missing one is stored as the text
			// "null".
			nStrSql = String.format("delete from %s where account_name = ?;", 
					ACCOUNT_TBL_NAME);
			
			//执行删除
			db.execSQL(nStrSql, new Object[] {
					String.valueOf(nListValues.get(i).getAsString("account_name")) });
			
			
			nStrSql = String.format("insert into %s values (?,?,?,?,?);", 
					ACCOUNT_TBL_NAME);
			
			//执行插入
			db.execSQL(nStrSql, new Object[] {
					String.valueOf(nListValues.get(i).getAsString("account_name")),
					String.valueOf(nListValues.get(i).getAsString("account_user_name")),
					String.valueOf(nListValues.get(i).getAsString("account_user_password")),
					String.valueOf(nListValues.get(i).getAsString("account_user_ip")),
					String.valueOf(nListValues.get(i).getAsString("account_user_port")) });
		}
		
		db.close();
		
	}
	
	//报警信息插入
	public void alarmInfoInsert(ArrayList<ContentValues> nListValues){
		SQLiteDatabase db = getWritableDatabase();
		String nStrSql="";
		
		for(int i = 0; i < nListValues.size(); i++){
			// This is an upsert keyed on alarmIndex. alarmIndex, alarmCode and alarmZone are
			// formatted into the SQL, and only alarmInfo is bound.
			nStrSql = String.format("delete from %s where alarmIndex = %d;", 
					ALARM_INFO_TBL_NAME, 
					nListValues.get(i).getAsInteger("alarmIndex"));
			
			//执行删除
			db.execSQL(nStrSql);
			
			
			nStrSql = String.format("insert into %s values (%d,%d,%d,?);", 
					ALARM_INFO_TBL_NAME,
					nListValues.get(i).getAsInteger("alarmIndex"),
					nListValues.get(i).getAsInteger("alarmCode"),
					nListValues.get(i).getAsInteger("alarmZone"));
			
			//执行插入
			db.execSQL(nStrSql, new Object[] {
					String.valueOf(nListValues.get(i).getAsString("alarmInfo")) });
		}
		
		db.close();
	}
	
	//身高体脂秤账号
	public void fatbalanceAccountInsert(ArrayList<ContentValues> nListValues){
		SQLiteDatabase db = getWritableDatabase();
		String nStrSql="";
		
        // The table is re-created if needed before the loop, so this works even if the table was
        // never made.
        db.execSQL(CREATE_FATBALANCE_ACCOUNT_TBL);
		
		for(int i = 0; i < nListValues.size(); i++){
			nStrSql = String.format("delete from %s where fatbalance_account_user_name = ?;", 
					FATBALANCE_ACCOUNT_TBL_NAME);
			
			//执行删除
			db.execSQL(nStrSql, new Object[] {
					String.valueOf(nListValues.get(i).getAsString("fatbalance_account_user_name")) });
			
			
			// Sex, height and weight are formatted into columns 3 to 5. Name, password and date
			// are bound, in that order, to the placeholders in columns 1, 2 and 6.
			nStrSql = String.format("insert into %s values (?,?,%d,%d,%d,?);", 
					FATBALANCE_ACCOUNT_TBL_NAME,
					nListValues.get(i).getAsInteger("fatbalance_account_user_sex"),
					nListValues.get(i).getAsInteger("fatbalance_account_user_height"),
					nListValues.get(i).getAsInteger("fatbalance_account_user_weight"));
			
			//执行插入
			db.execSQL(nStrSql, new Object[] {
					String.valueOf(nListValues.get(i).getAsString("fatbalance_account_user_name")),
					String.valueOf(nListValues.get(i).getAsString("fatbalance_account_user_password")),
					String.valueOf(nListValues.get(i).getAsString("fatbalance_account_user_date")) });
		}
		
		db.close();
	}
	
	// 删除某一个区域的某一个电器根据序号和区域号
	public void electricDelete(int nId, int nArea){

		SQLiteDatabase db = getWritableDatabase();
		// The match ignores dev_unique. If two devices each have sequence_id 3 in area 2, both
		// rows are removed.
		String nStrSql = String.format("delete from %s where sequence_id = %d and area = %d;", ELECTRIC_SEQUENCE_TBL_NAME, nId, nArea);

		db.execSQL(nStrSql);

		db.close();
	}
	
	//删除某一个区域的所有电器
	public void deleteAreaAllElectric(int nArea, String devUnique){
		
		SQLiteDatabase db = getWritableDatabase();
		// This removes every appliance row for one area of one device. Rows with the same area
		// under other dev_unique values are kept.
		String nStrSql = String.format("delete from %s where area = %d and [dev_unique] = ?;", ELECTRIC_SEQUENCE_TBL_NAME, nArea);

		db.execSQL(nStrSql, new Object[] { String.valueOf(devUnique) });

		db.close();
	}
	
	//删除所有摄像头
	public void deleteCameraAll(){
		SQLiteDatabase db = getWritableDatabase();
		// Creating the table first lets the delete succeed even if no camera was ever saved.
		db.execSQL(CREATE_CAMERA_SEQUENCE_TBL);
		String nStrSql = String.format("delete from %s;", CAMERA_SEQUENCE_TBL_NAME);

		db.execSQL(nStrSql);

		db.close();
	}
	
	//删除该账号
	public void deleteAccount(String nAccountName){
		SQLiteDatabase db = getWritableDatabase();
		String nStrSql = String.format("delete from %s where account_name = ?;", ACCOUNT_TBL_NAME);

		db.execSQL(nStrSql, new Object[] { String.valueOf(nAccountName) });

		db.close();
		
	}
	
	//删除该报警信息
	public void deleteAlarmInfo(String nAlarmInfo){
		SQLiteDatabase db = getWritableDatabase();
		// The match is on the alarm text rather than alarmIndex, so every entry with identical
		// text is removed.
		String nStrSql = String.format("delete from %s where alarmInfo = ?;", ALARM_INFO_TBL_NAME);

		db.execSQL(nStrSql, new Object[] { String.valueOf(nAlarmInfo) });

		db.close();
		
	}
	
	//删除该身高体脂秤账户
	public void deleteFatbalanceAccount(String nFatbalanceAccountName){
		SQLiteDatabase db = getWritableDatabase();
		String nStrSql = String.format("delete from %s where fatbalance_account_user_name = ?;", FATBALANCE_ACCOUNT_TBL_NAME);

		db.execSQL(nStrSql, new Object[] { String.valueOf(nFatbalanceAccountName) });

		db.close();
		
	}
	
	//删除该设备Btn名字
	public void deleteDeviceBtnName(int nCode){
		SQLiteDatabase db = getWritableDatabase();
		// This clears the labels stored for one code. DeviceBtnNameQuery no longer returns that
		// code until it is inserted again.
		String nStrSql = String.format("delete from %s where code = %d;", DEVICE_BTN_NAME_TBL_NAME, nCode);

		db.execSQL(nStrSql);

		db.close();
		
	}

	// 删除
	public void delete(int nId){  

		SQLiteDatabase db = getWritableDatabase();
		// This removes a single icon row by _id, leaving the index values of the other rows
		// unchanged.
		String nStrSql = String.format("delete from %s where _id = %d;", TBL_NAME, nId);

		db.execSQL(nStrSql);

		db.close();
	}
	
	// 某一个区域的所有图标
	public void deleteAll(String unique){

		SQLiteDatabase db = getWritableDatabase();
		// This removes all icon rows stored for one device's unique text.
		String nStrSql = String.format("delete from %s where [unique] = ?;", TBL_NAME);

		db.execSQL(nStrSql, new Object[] { String.valueOf(unique) });

		db.close();
	}

	//更新image
	public void updateImages(int nIndex, int nImages){	

		SQLiteDatabase db = getWritableDatabase();
		// nIndex is compared with the _id column, not the index column. Only images changes.
		String nStrSql = String.format("update %s set [images] = %d where [_id] = %d;", 
				TBL_NAME, nImages, nIndex);

		db.execSQL(nStrSql);

		db.close();
	}
	
	//更新设备按钮名称
	public void updateDeviceBtnName(int nCode, String[] nBtnName){	

		SQLiteDatabase db = getWritableDatabase();
		// Only an existing code row is changed. nBtnName needs at least nine entries: with fewer,
		// building the argument array throws ArrayIndexOutOfBoundsException before anything is
		// written. Entries past the ninth are ignored.
		String nStrSql = String.format("update %s set [name1] = ?,"
								+ "[name2] = ?,"
								+ "[name3] = ?,"
								+ "[name4] = ?,"
								+ "[name5] = ?,"
								+ "[name6] = ?,"
								+ "[name7] = ?,"
								+ "[name8] = ?,"
								+ "[name9] = ? where [code] = %d;", 
				DEVICE_BTN_NAME_TBL_NAME, 
				nCode);

		db.execSQL(nStrSql, new Object[] {
				String.valueOf(nBtnName[0]),
				String.valueOf(nBtnName[1]),
				String.valueOf(nBtnName[2]),
				String.valueOf(nBtnName[3]),
				String.valueOf(nBtnName[4]),
				String.valueOf(nBtnName[5]),
				String.valueOf(nBtnName[6]),
				String.valueOf(nBtnName[7]),
				String.valueOf(nBtnName[8]) });

		db.close();
	}
	
	//更新序号
	public void swap( ArrayList<Integer> nListIndex, ArrayList<Integer> nListImages){

		SQLiteDatabase db = getWritableDatabase();
		String nStrSql="";
		
		// The row's _id is taken to be its position in the list. With index [2,0,1] and images
		// [5,6,7], _id 0 gets index 2 and images 5, and _id 2 gets index 1 and images 7.
		// nListImages must be at least as long as nListIndex, and rows with _id at or beyond the
		// list size stay as they are.
		for(int i = 0; i < nListIndex.size(); i++){
			nStrSql = String.format("update %s set [index] = %d , [images] = %d where [_id] = %d;", 
					TBL_NAME, 
					nListIndex.get(i), 
					nListImages.get(i),
					i);
			
			db.execSQL(nStrSql);
		}
		
		db.close();
	}
	
	
	//查询
	public Cursor query(String devUnique){
		SQLiteDatabase db = getWritableDatabase();
		
		// Unlike the other queries, this one does not create its table first and relies on
		// onCreate. The returned cursor holds the database open until the caller closes it.
		Cursor c = db.query(TBL_NAME, null, "[unique]=?", new String[] { devUnique }, null, null, null);
		return c;
	}
	
	//查询
	public Cursor electricQuery(String devUnique){
		SQLiteDatabase db = getWritableDatabase();
		// The table is re-created if needed so the query cannot fail on a missing table.
		db.execSQL(CREATE_ELECTRIC_SEQUENCE_TBL);
		
		Cursor c = db.query(ELECTRIC_SEQUENCE_TBL_NAME, null, "[dev_unique]=?", new String[] { devUnique }, null, null, null);
		return c;
	}
	
	//查询本地帐号
	public Cursor accountQuery(){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(CREATE_ACCOUNT_TBL);
		Cursor c = db.query(ACCOUNT_TBL_NAME, null, null, null, null, null, null);
		return c;
	}
	
	//查询本地报警信息
	public Cursor alarmInfoQuery(){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(CREATE_ALARM_INFO_TBL);
		Cursor c = db.query(ALARM_INFO_TBL_NAME, null, null, null, null, null, null);
		return c;
	}
	
	//查询本地身高体脂秤账户
	public Cursor fatbalanceAccountQuery(){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(CREATE_FATBALANCE_ACCOUNT_TBL);
		Cursor c = db.query(FATBALANCE_ACCOUNT_TBL_NAME, null, null, null, null, null, null);
		return c;
	}
	
	//查询本地摄像头账号、密码
	public Cursor cameraQuery(){
		SQLiteDatabase db = getWritableDatabase();
		// The camera table may not exist yet, so it is created before reading. An empty cursor
		// means no camera has been saved.
		db.execSQL(CREATE_CAMERA_SEQUENCE_TBL);
		Cursor c = db.query(CAMERA_SEQUENCE_TBL_NAME, null, null, null, null, null, null);
		return c;
	}
	
	
	//查询本地设备按钮的名字
	public Cursor DeviceBtnNameQuery(){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(CREATE_DEVICE_BTN_NAME_SEQUENCE_TBL);
		Cursor c = db.query(DEVICE_BTN_NAME_TBL_NAME, null, null, null, null, null, null);
		return c;
	}
	
	public void del(int id){
		
	}
	
	@Override
	public void close(){
		// This closes the handle captured in onCreate, if any, before the helper closes its own
		// cached database.
		if(db!=null){
			db.close();
		}
		super.close();
	}

	
	//查询推送链接
	public Cursor pushHttpQuery(Integer pushType) {
		SQLiteDatabase db = getWritableDatabase();
        db.execSQL(CREATE_PUSH_HTTP);  //建表
        
        // pushType is concatenated into the selection instead of being bound. A null gives
        // push_type=null, which matches no row.
        Cursor c = db.query(PUSH_HTTP_TABLE, null, "push_type="+pushType, null, null, null, null);
        
        
        return c;
	}
	
	
	public void pushHttpUpdate(Integer pushChange, String pushTitle,String pushUrl,Integer pushType ) {
		   SQLiteDatabase db = getWritableDatabase();
	        
	        ContentValues cv = new ContentValues();
	        cv.put("push_change", pushChange);
	        cv.put("push_title", pushTitle);
	        cv.put("push_url", pushUrl);
	        
	        String[] args = {String.valueOf(pushType)};
	        
	        // This only rewrites an existing type. If the type was never inserted, zero rows
	        // change and no row is created.
	        db.update(PUSH_HTTP_TABLE, cv, "push_type=?", args);
	        
	        db.close();
	}

	public void pushInsert(ArrayList<ContentValues> nListValues){
		String nStrSql="";
		SQLiteDatabase db = getWritableDatabase();
		
		// There is no delete first. An existing push_type breaks the primary key, and execSQL
		// throws, while rows inserted earlier in the loop stay. The table must already exist, from
		// onCreate or pushHttpQuery.
		for(int i = 0; i < nListValues.size(); i++){
			nStrSql = String.format("insert into %s values (%d,%d,?,?);", 
					PUSH_HTTP_TABLE,
					nListValues.get(i).getAsInteger("push_type"),
					nListValues.get(i).getAsInteger("push_change"));
				
			db.execSQL(nStrSql, new Object[] {
					String.valueOf(nListValues.get(i).getAsString("push_title")),
					String.valueOf(nListValues.get(i).getAsString("push_url")) });
		}
		
		db.close();
	}
}
