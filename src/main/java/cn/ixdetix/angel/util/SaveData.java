/*
 * Stores login data in two SharedPreferences files that MyApplication.initMessage reads when the
 * app starts. saveData writes the user fields to "config", and setLogin writes the remember-login
 * flag "ok" to "configtrue". Both return whether the final commit succeeded.
 */
package cn.ixdetix.angel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public  class SaveData {

    /**
     * The parameter order differs from the order of the put calls; callers must pass balance third
     * and the int flag last.
     */
    public static boolean saveData(Context context, String account,String memberId,String balanc, String waybillNum, String sendNum, String authState,int havePaypassword) {

        SharedPreferences sharPreferences = context.getSharedPreferences("config", Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharPreferences.edit(); //.edit()获取Editor对象

        editor.putString("account",account);//存储字符型数据   存账号
        editor.putString("memberId",memberId);//会员表Id
        editor.putString("balance",balanc);//余额
        editor.putString("waybillNum",waybillNum);
        editor.putString("sendNum",sendNum);
        editor.putString("authState",authState);
        editor.putInt("havePaypassword",havePaypassword);
        editor.commit();//提交刷新数据
        // Calls commit a second time, and the return value comes from that call; the first
        // commit's result is discarded.
        if (editor.commit()) {
            Log.i("TAG", "共享参数保存成功");
            return true;
        } else {
            Log.i("TAG", "数据保存失败");
            return  false;
        }
    }




    public static  boolean setLogin(Context context,boolean  bableLogin){
        SharedPreferences sharPreferences =context.getSharedPreferences("configtrue", Context.MODE_APPEND);

        SharedPreferences.Editor editor =sharPreferences.edit();
        // True makes the next app start restore the user fields from "config"; false leaves them
        // unset.
        editor.putBoolean("ok",bableLogin);//设置记住账户
        editor.commit();

        if(editor.commit()){
            Log.i("TAG","记住账号功能记录成功");
            return  true;
        }else{
            Log.i("TAG","账号未记录失败");
            return  false;
        }

    }

}
