/*
 * Fills the account page with the signed-in user's figures and wires its rows to other screens.
 * Each time the fragment resumes, getMyInfo sends the stored user's token through MyMapper. The
 * reply arrives in onSuccess2Bean, which writes the balance and totals, points the rl1 row at card
 * binding or cash-out, and passes the name and avatar to the host activity. The rl6 and rl5 rows
 * always open the same two detail screens. Amounts arrive as whole hundredths and are shown
 * divided by 100 with two decimals.
 */
package bao.pay.thunderhammer.paybao.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import bao.pay.thunderhammer.paybao.R
import bao.pay.thunderhammer.paybao.activity.BindCardActivity
import bao.pay.thunderhammer.paybao.activity.CashActivity
import bao.pay.thunderhammer.paybao.activity.MoneyDetilActivity
import bao.pay.thunderhammer.paybao.activity.MyActivity
import bao.pay.thunderhammer.paybao.activity.TuiDetilActivity
import bao.pay.thunderhammer.paybao.base.BaseApplication
import bao.pay.thunderhammer.paybao.bean.MyInfoBean
import bao.pay.thunderhammer.paybao.bean.UserBean
import bao.pay.thunderhammer.paybao.mapper.MyMapper
import bao.pay.thunderhammer.paybao.utils.httpcomponent.OkGoCallBack

import java.math.BigDecimal

class DFragment : Fragment(){
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_d, container, false)
    }

    override fun onResume(){
        super.onResume()
        // Refreshing here rather than once in onCreateView updates the figures each time the user
        // comes back from any screen this page opens.
        getMyInfo()
        view!!.findViewById<RelativeLayout>(R.id.rl6).setOnClickListener{
            val intent:Intent= Intent(context,MoneyDetilActivity::class.java)
            startActivity(intent)
        }
        view!!.findViewById<RelativeLayout>(R.id.rl5).setOnClickListener{
            val intent:Intent= Intent(context,TuiDetilActivity::class.java)
            startActivity(intent)
        }
    }
    private fun getMyInfo(){
        val ut: UserBean? = BaseApplication.getUser(context!!)
        val token: String = ut!!.token
        MyMapper.getMyInfo(token,object :OkGoCallBack<MyInfoBean>(context!!,MyInfoBean::class.java,false){
            override fun onSuccess2Bean(bean: MyInfoBean) {
                // An answer that arrives after the page is gone has no view to fill.
                if (view == null) return
                // A balance of 12345 becomes 123.45, and ROUND_HALF_UP settles the last digit when
                // the division leaves more than two decimals.
                view!!.findViewById<TextView>(R.id.balance_txt).text = BigDecimal(bean.balance.toDouble()/100).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                // Without a bound bank card the entry leads to card binding instead of cash-out
                if(bean.bank_card==null || bean.bank_card.length==0){
                    view!!.findViewById<RelativeLayout>(R.id.rl1).setOnClickListener{
                        val intent:Intent= Intent(context,BindCardActivity::class.java)
                        // BindCardActivity receives the username plus a from extra set to cash,
                        // and these keys must match the ones that activity reads.
                        intent.putExtra("username",bean.username)
                        intent.putExtra("from","cash")
                        startActivity(intent)
                    }
                }else{
                    view!!.findViewById<RelativeLayout>(R.id.rl1).setOnClickListener{
                        val intent:Intent= Intent(context,CashActivity::class.java)
                        startActivity(intent)
                    }
                }
                (activity as MyActivity).changeName(bean.username,bean.headimg)
                // This uses the same hundredths-to-two-decimals conversion as the balance,
                // followed by the allNumber1 count.
                view!!.findViewById<TextView>(R.id.my_yong).text = "已获得￥"+BigDecimal(bean.totalMoney.toDouble()/100).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"，"+bean.allNumber1+"条申请中"
                view!!.findViewById<TextView>(R.id.my_yao).text = "成功邀请"+bean.totalPeople+"人"
            }
        })
    }
}
