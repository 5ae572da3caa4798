/*
 * Loads text content either from an encrypted zip shipped in assets or from plain asset
 * directories, picking the source once and keeping it in the static mode field. The first
 * loadByMode or loadFromDirectory call checks for an asset named by the deriveKey key. If it
 * exists, extractToFiles decrypts it, removes a trailer whose length sits in the last four bytes,
 * writes the zip under the files directory and sets initialized. readEntry and readZipEntries then
 * read entries from that written zip, while readAssetFiles reads assets directly or through a
 * ConfigManager directory mapping.
 */
package app.asset.loader;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AssetLoader
{
    //资源获取方式
    //0 -初始化状态
    //1 -按配置映射后的assets目录读取
    //2 -zip压缩包
    //3 -直接读取assets目录
    public static int mode=0;

    /**
     * Set true only after extractToFiles has written the zip; readEntry and loadFromDirectory test
     * it so extraction is skipped once it has succeeded in this process.
     */
    public static boolean initialized=false;

  /**
   * The results of these calls are discarded; the block only runs them when the class is first
   * loaded.
   */
  static
  {
    ByteBuffer.allocate(8);
    StringDecryptor.decrypt2(new byte[]{},100);
    StringDecryptor.decrypt2(new byte[]{},162);
    StringDecoder.decode(new byte[]{},207);
  }

    /**
     * Returns null when data is null or decryption fails, otherwise the output of decryptAes with
     * the same key.
     */
    public static byte[] decryptSafe(byte[] data,String key){
    if(data!=null){
      data=decryptAes(data,key);
      if(data!=null){
        new String(data);
        }
      }
    return data;
  }

    public static int getMode(){
    return mode;
  }

    /**
     * The key length is the first character of the channel read as a digit plus the digits of its
     * last three characters, clamped to 5..32, and the key is that many leading characters of
     * HashUtil.md5Hex(channel). Example: channel "20157" gives 2+1+5+7=15. Non-digit characters at
     * those positions, or a channel shorter than three characters, throw.
     */
    public static String deriveKey(Context context){
    String channel=ChannelHelper.getChannelWithFallback(context);

    String firstDigit=channel.substring(0,1);//得到第一位
    String lastDigits=channel.substring(channel.length()-3,channel.length());//得到后三位

    int keyLength=Integer.valueOf(firstDigit);

    Integer.valueOf(lastDigits);
    for(int index=0;index<lastDigits.length();index++){//计算后三位所有数字的总和
      keyLength+=Integer.valueOf(lastDigits.substring(index,index+1));
      }

    // Channel "00000" sums to 0 and is raised to 5; the largest possible sum, 9*4=36, is cut to
    // 32.
    if(keyLength<5){//key 长度最短5
      keyLength=5;
      }else if(keyLength>32){//key 长度最长32
      keyLength=32;
      }

    //取md5加密后的结果
    String hash=HashUtil.md5Hex(channel);
    return hash.substring(0,keyLength);

  }

    /**
     * Finds an entry named name or altName in the extracted zip and joins its lines without
     * separators. If no entry gives content, or any exception occurs while handling the zip, it
     * reads the asset name instead. Synchronized so extraction and zip reads from concurrent
     * callers do not interleave.
     */
    public static synchronized String readEntry(Context context,String name){
    String key=deriveKey(context);
    // An empty key is only logged; execution continues.
    if(TextUtils.isEmpty(key)){
      Logger.logTrace(StringDecoder.decode(new byte[]{},155),StringDecryptor.decrypt2(new byte[]{},243));
      }
    String altName=name.replaceAll(StringDecoder.decode(new byte[]{},32),StringDecryptor.decrypt2(new byte[]{},218));
    String message=StringDecoder.decode(new byte[]{},115)+name+StringDecoder.decode(new byte[]{},136)+altName;
    Logger.logTrace(StringDecoder.decode(new byte[]{},218),message);
    //判断压缩包文件是否已经初始化
    if(!initialized){
      extractToFiles(context);
      }
    StringBuilder content=new StringBuilder();

    ZipFile zipFile=null;


    try{

      // The key is appended to the files directory path with no separator, the same path
      // extractToFiles writes to.
      String zipPath=context.getFilesDir().getAbsolutePath()+key;//本地zip文件路径
      zipFile=new ZipFile(zipPath);

      Enumeration<? extends ZipEntry> entries=zipFile.entries();
      while(entries.hasMoreElements()){
        ZipEntry entry=entries.nextElement();
        // Every matching entry is appended, so if both name and altName exist their contents are
        // joined in zip order.
        if((entry.getName().equals(name))||(entry.getName().equals(altName))){
          // name is replaced by the matched entry's name, so the asset fallback below opens that
          // name.
          name=entry.getName();
          Scanner scanner=new Scanner(zipFile.getInputStream(entry));
          while(scanner.hasNextLine()){
            String line=scanner.nextLine();
            content.append(line);
            }
          scanner.close();
          }

        }
      zipFile.close();
      // Empty content falls through to reading the asset.
      if(!TextUtils.isEmpty(content.toString())){
        return content.toString();
        }

      //zip中没有时从assets读取
      AssetManager assets=context.getAssets();
      StringBuilder assetText=new StringBuilder();
      String result="";
      BufferedReader reader=null;

      try{
        reader=new BufferedReader(new InputStreamReader(assets.open(name)));

        // Lines are joined without newline characters.
        while(reader.ready()){
          assetText.append(reader.readLine());
          }

        result=assetText.toString();
        reader.close();

        }catch(IOException ignored){

        }


      // Returns an empty string when the asset cannot be opened; the outer catch is reached only
      // for failures before this point.
      return result;
      }catch(Exception e){
      e.printStackTrace();
      }



    // Reached only after an exception in the zip part; the asset is read the same way as above.
    AssetManager assets=context.getAssets();
    StringBuilder assetText=new StringBuilder();
    BufferedReader reader=null;
    String result="";
    try{
      reader=new BufferedReader(new InputStreamReader(assets.open(name)));

      while(reader.ready()){
        assetText.append(reader.readLine());
        }


      result=assetText.toString();
      reader.close();

      }catch(IOException ignored){

      }


    return result;

  }

    /**
     * Builds 16 bytes from the key's default-charset bytes, cutting longer keys and filling the
     * rest with the character '0' (0x30), not zero bytes. Example: "abcde" yields
     * "abcde00000000000". A null key throws inside the try and returns null.
     */
    public static byte[] padToKeyBytes(String key){
    try{

      byte []keyBytes=key.getBytes();
      byte[] padded=new byte[16];
      for(int index=0;index<16;index++){

        if(keyBytes.length>index){
          padded[index]=keyBytes[index];
          }else{
      //使用0补齐
          padded[index]='0';
          }

        }

      return padded;
      }catch(Exception e){
      e.printStackTrace();
      }
    return null;
  }

    /**
     * With no dir, reads the single asset fileName. Otherwise it reads each file listed under dir:
     * all of them when fileName is empty, or only the one equal to it. Empty texts are dropped,
     * and an exception ends the scan but keeps the results gathered so far.
     */
    public static List<String> readAssetFiles(Context context,String dir,String fileName){
    List<String> results=new ArrayList<>();
    try{
      if(TextUtils.isEmpty(dir)){
        String text=AssetTextReader.readAssetText(fileName,context);
        if(!TextUtils.isEmpty(text)){
          results.add(text);
          }
        }else{
        String[] names=context.getAssets().list(dir);
        if((names!=null)&&(names.length>0)){
          for(String entryName:names){
            if((TextUtils.isEmpty(fileName))||(entryName.equals(fileName))){

              String text=AssetTextReader.readAssetText(dir+File.separator+entryName,context);
              if(!TextUtils.isEmpty(text)){
                results.add(text);
                }

              }
            }
          }
        }

      }catch(Exception e){
      e.printStackTrace();
      }
    String message=StringDecryptor.decrypt2(new byte[]{},65)+dir+StringDecryptor.decrypt2(new byte[]{},245)+results;
    Logger.logTrace(StringDecryptor.decrypt2(new byte[]{},9),message);
    return results;
    }

    /**
     * Collects every non-directory entry whose name contains keyword and, when fileName is
     * non-empty, equals fileName exactly. Any failure returns null, unlike the partial list from
     * readAssetFiles. It does not extract the zip itself, so callers such as loadFromDirectory do
     * that first.
     */
    public static List<String> readZipEntries(Context context,String keyword,String fileName){
    ZipFile zipFile=null;
    Scanner scanner=null;

    String key=deriveKey(context);

    String zipPath=context.getFilesDir().getAbsolutePath()+key;
    String message=StringDecryptor.decrypt2(new byte[]{},114)+key+StringDecoder.decode(new byte[]{},220)+zipPath;
    Logger.logTrace(StringDecryptor.decrypt2(new byte[]{},121),message);


    List<String> results=new ArrayList<>();
    try{
      zipFile=new ZipFile(zipPath);

      Enumeration<? extends ZipEntry> entries=zipFile.entries();
      while(entries.hasMoreElements()){
        ZipEntry entry=entries.nextElement();
        if(entry.isDirectory()){
          continue;
          }
        String entryName=entry.getName();
        if(((!TextUtils.isEmpty(fileName))&&(!entryName.equals(fileName)))||(!entryName.contains(keyword))){
          continue;
          }
        scanner=new Scanner(zipFile.getInputStream(entry));

        StringBuilder content=new StringBuilder();
        while(scanner.hasNextLine()){
          String line=scanner.nextLine();
          content.append(line);
          }
        scanner.close();

        if(!TextUtils.isEmpty(content.toString())){
          results.add(content.toString());
          }

        }

      zipFile.close();
      }catch(Exception e){
      e.printStackTrace();
      return null;
      }

    String tag=StringDecryptor.decrypt2(new byte[]{},44);
    try{
      Logger.logTrace(tag,StringDecryptor.decrypt2(new byte[]{},250)+results);
      return results;
      }catch(Exception e){
      e.printStackTrace();
      }
    return null;
    }

    /**
     * The same padded 16 bytes serve as both secret key and IV, and mode 2 is Cipher.DECRYPT_MODE.
     * Any Throwable, including one caused by a null result from padToKeyBytes, returns null.
     */
    public static byte[] decryptAes(byte[] data,String key){
    try{
      byte[] keyBytes=padToKeyBytes(key);
      SecretKeySpec keySpec=new SecretKeySpec(keyBytes,StringDecoder.decode(new byte[]{},154));

      Cipher cipher=Cipher.getInstance(StringDecryptor.decrypt2(new byte[]{},173));
      cipher.init(2,keySpec,new IvParameterSpec(keyBytes));
      return cipher.doFinal(data);
      }catch(Throwable e){
      e.printStackTrace();
      }
    return null;
    }

    /**
     * Reads the first four bytes big-endian; masking with 0xFF stops sign extension. Example:
     * {0,0,1,2} gives 256+2=258. It needs at least four bytes.
     */
    public static int bytesToInt(byte[] bytes){
    int value=0;
    //按大端序读取四个字节
    for(int index=0;index<4;index++){
      int current=bytes[index]&0xFF;
      value+=current<<(3-index)*8;
      }
    return value;
    }

    /**
     * Resolves mode on the first call, then dispatches. Mode 2 reads one entry from the zip, mode
     * 1 reads assets under the directory ConfigManager maps dir to, and mode 3 reads dir as given.
     * The mode is shared with loadFromDirectory, which chooses between 1 and 3 by a different
     * test.
     */
    public static List<String> loadByMode(Context context,String dir,String fileName){
    String key=deriveKey(context);
    String message=StringDecoder.decode(new byte[]{},155)+mode+StringDecoder.decode(new byte[]{},232)+key+StringDecoder.decode(new byte[]{},131)+dir;
    Logger.logTrace(StringDecoder.decode(new byte[]{},156),message);

    if(mode==0){
      //判断assets中是否存在以key命名的文件
      try{

        // Succeeds only if an asset is named exactly by the key; the stream itself is not used.
        context.getAssets().open(key);
        //存在则为zip包模式
        mode=2;
        }catch(Exception e){
        String failMessage=StringDecryptor.decrypt2(new byte[]{},9)+ConfigManager.getInstance(context).getValue(dir);
        Logger.logTrace(StringDecryptor.decrypt2(new byte[]{},59),failMessage);
        // Mode 1 is chosen when the configured value for dir differs from dir itself.
        if(!TextUtils.equals(dir,ConfigManager.getInstance(context).getValue(dir))){
          //配置中有目录映射
          mode=1;
          }else{
          mode=3;
          }

        }
      }

    if(mode==2){//zip包

      List<String> results=new ArrayList<>();
      // With a non-empty dir the entry name is dir, separator, fileName; otherwise fileName is
      // used alone.
      String joinedPath=dir+File.separator+fileName;
      if(!TextUtils.isEmpty(dir)){
        fileName=joinedPath;
        }
      // readEntry extracts the zip if needed and falls back to assets, so this list holds at most
      // one string.
      String content=readEntry(context,fileName);

      if(!TextUtils.isEmpty(content)){
        results.add(content);
        }
      String resultMessage=StringDecoder.decode(new byte[]{},127)+fileName+StringDecoder.decode(new byte[]{},104)+results.size();
      Logger.logTrace(StringDecoder.decode(new byte[]{},213),resultMessage);

      return results;


      }else if(mode==1){

      return readAssetFiles(context,ConfigManager.getInstance(context).getValue(dir),fileName);
      }else if(mode==3){

      return readAssetFiles(context,dir,fileName);
      }
    // Reached only if mode was set from outside to a value other than 1, 2 or 3.
    return null;
    }

    /**
     * Loads every file of a directory rather than one file. Here mode 1 is chosen whenever
     * ConfigManager reports isLoaded(), whether or not dir is mapped.
     */
    public static List<String> loadFromDirectory(Context context,String dir){
    String key=deriveKey(context);
    String message=StringDecoder.decode(new byte[]{},44)+mode+StringDecoder.decode(new byte[]{},149)+key+StringDecryptor.decrypt2(new byte[]{},87)+dir;
    Logger.logTrace(StringDecryptor.decrypt2(new byte[]{},245),message);
    if(mode==0){
      try{

        context.getAssets().open(key);
        mode=2;
        }catch(Exception e){

        String failMessage=StringDecoder.decode(new byte[]{},68)+ConfigManager.getInstance(context).getValue(dir);
        Logger.logTrace(StringDecoder.decode(new byte[]{},194),failMessage);
        if(ConfigManager.getInstance(context).isLoaded()){
          mode=1;
          }else{
          mode=3;
          }

        }
      }
    if(mode==2){
      if(!initialized){
        extractToFiles(context);
        }
      // The trailing separator makes the keyword match entries whose path contains dir followed by
      // a separator, and the empty fileName accepts every such entry.
      return readZipEntries(context,dir+File.separator,"");

      }else if(mode==1){
      dir=ConfigManager.getInstance(context).getValue(dir);
      return readAssetFiles(context,dir,"");

      }else if(mode==3){

      return readAssetFiles(context,dir,"");
      }

    return null;
    }

    /**
     * Reads the whole asset named by the key and decrypts it with a key from StringDecryptor. It
     * treats the result as zip bytes, then a trailer, then a four-byte big-endian trailer length.
     * Example: 1000 decrypted bytes ending in length 12 give a 1000-4-12=984 byte zip. Returns the
     * full decrypted array, or null on any failure.
     */
    public static byte[] extractToFiles(Context context){

    String key=deriveKey(context);
    if(TextUtils.isEmpty(key)){
      Logger.logTrace(StringDecoder.decode(new byte[]{},178),StringDecoder.decode(new byte[]{},56));
      }
    InputStream input=null;
    try{

      AssetManager assets=context.getAssets();

      input=assets.open(key);//读取加密后的zip文件
      int size=input.available();

      byte[] encrypted=new byte[size];
      input.read(encrypted);//得到zip加密压缩包文件的byte

      // A null result here makes the array access below throw, so the method returns null with
      // initialized still false.
      byte[] decrypted=decryptSafe(encrypted,StringDecryptor.decrypt2(new byte[]{},115));

      byte[] lengthBytes=new byte[4];//数组放末尾四个字节的长度信息

      for(int index=0;index<4;index++){
        lengthBytes[index]=decrypted[decrypted.length-4+index];
        }
      //读取末尾记录的长度
      int trailerLength=bytesToInt(lengthBytes);

      int zipLength=decrypted.length-4-trailerLength;

      byte[] zipBytes=new byte[zipLength];
      for(int index=0;index<zipLength;index++){
        zipBytes[index]=decrypted[index];
        }
      //zip 文件
      String path=context.getFilesDir().getAbsolutePath()+key;//zip文件路径
      File zipFile=new File(path);
      if(!zipFile.exists()){
        zipFile.createNewFile();

        }

      // Opening with append false truncates any earlier copy, so a second run overwrites the file.
      FileOutputStream output=new FileOutputStream(path,false);

      output.write(zipBytes,0,zipLength);
      output.flush();
      output.close();
      // Set only after the write and close have completed.
      initialized=true;
      return decrypted;
      }catch(Exception e){
      return null;
      }}
}
