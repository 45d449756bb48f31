/*
 * Drives the account, cash-out, card and record screens under Robolectric against the stub server
 * that AppTest starts fresh for each test. It checks both what the screens show and what the
 * server holds afterwards. Each test first signs a user in, which saves that user for the screen
 * under test. In the test data the first number has a bound card and a 520.00 balance, and the
 * second has no card and a zero balance. Answers arrive on other threads, so checks that depend on
 * them go through waitFor or rows, while local checks such as card formatting run straight after
 * typing.
 */
package bao.pay.thunderhammer.paybao

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView

import bao.pay.thunderhammer.paybao.activity.BindCardActivity
import bao.pay.thunderhammer.paybao.activity.CashActivity
import bao.pay.thunderhammer.paybao.activity.CashRecordActivity
import bao.pay.thunderhammer.paybao.activity.ChangeCardActivity
import bao.pay.thunderhammer.paybao.activity.MoneyDetilActivity
import bao.pay.thunderhammer.paybao.activity.MyActivity
import bao.pay.thunderhammer.paybao.activity.TuiDetilActivity
import bao.pay.thunderhammer.paybao.utils.BankUtils

import com.jude.easyrecyclerview.EasyRecyclerView
import com.lzy.okgo.OkGo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class AccountTest : AppTest() {

    @Test
    fun accountPageShowsTotalsAndOpensItsEntries() {
        signIn("13800000000")
        val main = start(MyActivity::class.java)
        val page = main.window.decorView
        // The totals come from server answers, so the balance is polled before the other two
        // summary lines are read.
        waitFor("the account") { text(page, R.id.balance_txt) == "520.00" }
        assertEquals("已获得￥190.00，6条申请中", text(page, R.id.my_yong))
        assertEquals("成功邀请1人", text(page, R.id.my_yao))
        // Each pair is an entry row and the screen it should open. nextStartedActivity removes the
        // intent it returns, so each check sees only the click just made.
        for ((entry, screen) in listOf(R.id.rl1 to CashActivity::class.java, R.id.rl5 to TuiDetilActivity::class.java, R.id.rl6 to MoneyDetilActivity::class.java)) {
            click(main.findViewById(entry))
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }

        // Signing in a second number replaces the saved user, so the next MyActivity loads that
        // account, which has no card.
        signIn("13900000001")
        val other = start(MyActivity::class.java)
        waitFor("the account") { text(other, R.id.balance_txt) == "0.00" }
        // With no card bound, the cash-out entry opens the binding screen instead and passes along
        // where it came from and the account holder's name.
        click(other.findViewById(R.id.rl1))
        val bind = shadowOf(other).nextStartedActivity
        assertEquals(BindCardActivity::class.java.name, bind.component!!.className)
        assertEquals("cash", bind.getStringExtra("from"))
        assertEquals("李四", bind.getStringExtra("username"))

        // The server holds its answers until the account page is gone.
        synchronized(server) { Robolectric.buildActivity(MyActivity::class.java).setup().pause().stop().destroy() }
        // Once OkGo has no calls in flight, the held answers have been delivered, and idling the
        // main looper runs their callbacks. toast() reports the latest toast of the whole test, so
        // null means the destroyed page's late answers showed nothing, and neither did any earlier
        // step.
        waitFor("the answers") { OkGo.getInstance().okHttpClient.dispatcher().runningCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, toast())
    }

    @Test
    fun bindCardFromCashOut() {
        val user = signIn("13900000001")
        val bind = start(BindCardActivity::class.java, Intent(app, BindCardActivity::class.java).putExtra("username", "李四").putExtra("from", "cash"))
        val card = bind.findViewById<EditText>(R.id.bind_card)
        // This number matches no known bank prefix, so the bank label stays empty and the button
        // refuses it with the bad-card toast.
        type(card, "1234567812345678")
        assertEquals("", text(bind, R.id.bind_bank))
        click(bind.findViewById(R.id.bind_btn))
        assertEquals("请填写正确银行卡号", toast())

        card.setText("")
        // Typing one character at a time lets the formatter put a space after every four digits,
        // giving 6222 0212 3456 7890.
        type(card, "6222021234567890")
        assertEquals("6222 0212 3456 7890", card.text.toString())
        assertEquals("工商银行", text(bind, R.id.bind_bank))
        click(bind.findViewById(R.id.bind_btn))
        // Binding posts to the server, and the screen finishes and opens cash-out only after the
        // answer, hence the wait.
        waitFor("the card to be bound") { bind.isFinishing }
        assertEquals(CashActivity::class.java.name, shadowOf(bind).nextStartedActivity.component!!.className)
        // Reads the account back through the same signed post. The stored card has no spaces and
        // carries the bank code that the lookup chose.
        val info = post("getMoneyInfo", mapOf("token" to user.token)).getString("data")
        assertEquals(true, info.contains("\"bankCard\":\"6222021234567890\",\"bankCardId\":\"01020000\""))
    }

    @Test
    fun changeCardLooksUpSixteenAndNineteenDigits() {
        val user = signIn("13800000000")
        val change = start(ChangeCardActivity::class.java, Intent(app, ChangeCardActivity::class.java).putExtra("username", "张三"))
        val card = change.findViewById<EditText>(R.id.change_card)
        // Here setText alone triggers the lookup. 19 digits resolve a bank, 17 leave the
        // placeholder label and are refused on submit, and 16 resolve again.
        card.setText("6228480012345678901")
        assertEquals("农业银行", text(change, R.id.change_bank))
        card.setText("62284800123456789")
        assertEquals("选择所属银行", text(change, R.id.change_bank))
        click(change.findViewById(R.id.change_btn))
        assertEquals("请填写正确银行卡号", toast())
        card.setText("6225881234567890")
        assertEquals("招商银行", text(change, R.id.change_bank))
        click(change.findViewById(R.id.change_btn))
        waitFor("the change") { change.isFinishing }
        assertEquals("修改成功", toast())
        // The new bank code appears in the server's account data, which shows the change was sent
        // and not only displayed.
        assertEquals(true, post("getMoneyInfo", mapOf("token" to user.token)).getString("data").contains("\"bankCardId\":\"03080000\""))
    }

    @Test
    fun cashOutRulesAndWithdrawal() {
        signIn("13800000000")
        val cash = start(CashActivity::class.java)
        val page = cash.window.decorView
        // The bank label shows the bank and the card's last three digits, here 890 from the card
        // ending 7890.
        waitFor("the balance") { text(page, R.id.bank_text) == "工商银行(890)" }
        assertEquals("佣金余额￥520.00,", text(page, R.id.text_qian))
        assertFalse(cash.findViewById<View>(R.id.get_btn).isClickable)
        val amount = cash.findViewById<EditText>(R.id.money_ed)
        // 600 is more than the 520.00 balance, so the hint switches to the over-balance warning. A
        // valid amount replaces it with the fee: 0.30 for 50 and 0.90 for 150.55.
        type(amount, "600")
        assertEquals("输入金额超过佣金余额", text(page, R.id.text_qian))
        amount.setText("50")
        assertEquals("服务费: ￥0.30", text(page, R.id.text_qian))
        // 50 passes the balance check but is refused on submit by the 100 minimum.
        click(cash.findViewById(R.id.get_btn))
        assertEquals("提现金额不能小于100元", toast())
        amount.setText("150.55")
        assertEquals("服务费: ￥0.90", text(page, R.id.text_qian))
        click(cash.findViewById(R.id.get_btn))
        // 369.45 is 520.00 minus 150.55, so the fee shown is not taken from the displayed balance.
        waitFor("the new balance") { text(page, R.id.text_qian) == "佣金余额￥369.45," }
        assertEquals("提现已受理", toast())

        click(cash.findViewById(R.id.right_text))
        val records = next(cash, CashRecordActivity::class.java)
        // The record list now expects 12 rows instead of the 11 in withdrawalsLoadMoreAndRefresh,
        // and the new withdrawal comes first.
        assertEquals("150.55", text(rows(records.findViewById<EasyRecyclerView>(R.id.record_money_recyclerView).recyclerView, 12)[0], R.id.jiaoyi_shuzhi))
    }

    @Test
    fun amountFilterKeepsTwoDecimals() {
        signIn("13800000000")
        val cash = start(CashActivity::class.java)
        waitFor("the balance") { text(cash, R.id.bank_text).isNotEmpty() }
        val amount = cash.findViewById<EditText>(R.id.money_ed)
        type(amount, ".5")
        // A leading point gains a zero, and a third decimal is dropped as it is typed, so 12.345
        // stays 12.34.
        assertEquals("0.5", amount.text.toString())
        amount.setText("")
        type(amount, "12.345")
        assertEquals("12.34", amount.text.toString())
    }

    @Test
    fun withdrawalsLoadMoreAndRefresh() {
        signIn("13800000000")
        val records = start(CashRecordActivity::class.java)
        val list = records.findViewById<EasyRecyclerView>(R.id.record_money_recyclerView)
        // rows lays the list out tall enough for the load-more footer to show, so 11 rows means
        // the first page of 10 plus the next page. A refresh falls back to page 0's 10.
        val all = rows(list.recyclerView, 11)
        assertEquals("100.00", text(all[0], R.id.jiaoyi_shuzhi))
        assertEquals("200.00", text(all[10], R.id.jiaoyi_shuzhi))
        records.onRefresh()
        waitFor("page 0 again") { records.adapter.count == 10 }
    }

    @Test
    fun referralRecords() {
        signIn("13800000000")
        val tui = start(TuiDetilActivity::class.java)
        val rows = rows(tui.findViewById<EasyRecyclerView>(R.id.tui_recyclerView).recyclerView, 1)
        assertEquals("1", text(tui, R.id.success_num))
        assertEquals("13900000001", text(rows[0], R.id.record_phone))
        // Clearing first makes the wait meaningful: the count only returns to 1 if the refresh
        // reloads from the server.
        tui.adapter.clear()
        tui.onRefresh()
        waitFor("the refresh") { tui.adapter.count == 1 }
    }

    @Test
    fun applicationRecordsByStatusWithTotal() {
        signIn("13800000000")
        val records = start(MoneyDetilActivity::class.java)
        val list = records.findViewById<EasyRecyclerView>(R.id.money_recyclerView)
        val rows = rows(list.recyclerView, 12)
        // The total matches the earnings figure on the account page. Approved rows show the amount
        // with a plus sign and hide the commission line, and refused rows hide the amount.
        assertEquals("190.00", text(records, R.id.money_record))
        assertEquals("138****1000", text(rows[0], R.id.record_phone))
        assertEquals("申请中", text(rows[0], R.id.record_state))
        assertEquals("佣金:  80.00", text(rows[0], R.id.money_can))
        assertEquals("已核准", text(rows[1], R.id.record_state))
        assertEquals("+60.00", text(rows[1], R.id.record_money))
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.money_can).visibility)
        assertEquals("申请中", text(rows[2], R.id.record_state))
        assertEquals("拒绝", text(rows[3], R.id.record_state))
        assertEquals(View.GONE, rows[3].findViewById<View>(R.id.record_money).visibility)
        records.onRefresh()
        waitFor("page 0 again") { records.adapter.count == 10 }
    }

    @Test
    fun bankLookupsTakeTheLastTableThatMatches() {
        // A number with spaces still resolves. Each lookup sets the code that getCurrentUnionNo
        // returns, and a miss resets it to empty.
        assertEquals("平安银行", BankUtils.getBankNameByNo(app, "6225 3812 3456 7890"))
        assertEquals("03070000", BankUtils.getCurrentUnionNo())
        assertEquals("", BankUtils.getBankNameByNo(app, "1234567812345678"))
        assertEquals("", BankUtils.getCurrentUnionNo())
        assertEquals("工商银行", BankUtils.getBankNameByUnion(app, "01020000"))
    }
}
