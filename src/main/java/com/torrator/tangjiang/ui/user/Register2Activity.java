package com.torrator.tangjiang.ui.user;

import android.os.Bundle;
import android.widget.TextView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;

public class Register2Activity extends BaseActivity {

	/**
	 * Found by id in onCreate and used only to set its title image.
	 */
	private TitleView titleView;
	private TextView agreementView;
	/**
	 * Held as a field but read only in onCreate, where the whole text is assigned in one
	 * statement.
	 */
	private String agreementText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout has to be set before the lookups below, because findViewById returns null for
		// views not yet inflated, and the calls that follow would then fail.
		setContentView(2130968626);
		titleView = (TitleView) findViewById(R.id.register_title_view);
		agreementView = (TextView) findViewById(R.id.content);

		titleView.setTitleImage(2130837750);
		// The numbered clauses are joined with "\n" so that each one starts a new line in the text
		// view; a few lines also end in full-width spaces before the break.
		agreementText = "一、版权声明：\n1. 青柠会员所发布展示的【原创作品】【原创文章】等原创内容，版权由作者解释，任何商业用途均须联系原作者。临摹作品，同人作品原型版权归原作者所有。\n"
				+ "原创内容的发布者必须确保其拥有发布内容的全部原创版权，或已经获得版权所有者及相关法律的授权，且不得侵犯他人著作权，肖像权，商标权等，不违背商业保密协议。"
				+ "青柠默认所有原创类的内容的发布者已经获得发表、演绎等版权授权，并在此基础上进行编辑、推荐、推广。若因发布内容产生法律纠纷，全部责任在于用户本人，青柠不承担任何法律责任。\n"
				+ "2. 会员在青柠上发布的内容，视作授权其作品使用在青柠平台上，（青柠平台包括青柠网站以及青柠官方发布的适用于手持终端设备的应用或其他互联网产品）。\n"
				+ "3. 如果任何第三方侵犯了青柠用户相关的权利，用户同意授权青柠或其指定的代理人代表青柠自身或用户对该第三方提出警告、投诉、发起行政执法、诉讼、进行上诉，或谈判和解，并且用户同意在青柠认为必要的情况下参与共同维权。\n"
				+ "4. 在未得到著作权人的授权时，也请不要将他人的作品全部或部分复制发表到青柠，如转载站外信息到青柠请署名和注明出处。\n"
				+ "5. 如个人或单位发现青柠上存在侵犯其自身合法权益的内容，请及时与青柠取得联系，并提供具有法律效应的证明材料，以便青柠作出处理。青柠有权根据实际情况删除相关的内容，并追究相关用户的法律责任。给青柠或任何第三方造成损失的，侵权用户应负全部责任。\n"
				+ "6. 青柠会员在 “设计素材”栏目，所分享并提供下载的【设计资源】（包括素材、软件、工具等），版权均归原作者所有。本站仅供大家学习与参考，请勿使用于商业用途。如需作商业用途，请与原作者联系。\n"
				+ "7. 未经青柠许可，任何人不得盗链青柠下载资源；不得复制或仿造本站或者在非青柠所属服务器上建立镜像。\n"
				+ "8. 青柠的标识、源代码、及所有页面的版式设计等，版权归青柠所有。未经授权，不得用于除青柠之外的任何站点。\n"
				+ "9. 当青柠用户的言论和行为侵犯了第三方的著作权或其他权利，责任在于用户本人，青柠不承担任何法律责任。\n"
				+ "10. 本站会员所发言论仅代表网友自己，不代表本站观点。在青柠发表言论的网友，我们认为用户已经知道并理解这一声明。\n"
				+ "二、关于隐私：\n1. 当您在青柠进行个人用户注册、参加网上或论坛等各种活动时，在您的同意及确认下，本网站将通过注册表格等形式要求您提供一些个人资料。您有权在任何时候拒绝提供这些信息，您在本站点上所提供的所有信息都是基于自愿的原则。　　\n"
				+ "2. 企业会员所提供的资料将会被本网站统计、汇总，本网站会不定期地通过企业会员留下的信息资料同该企业会员保持联系。\n"
				+ "3. 在未经访问者授权同意的情况下，本网站不会将访问者的个人资料、企业资料泄露给第三方。以下情况除外：\n"
				+ "（1）根据执法单位之要求或为公共之目的向相关单位提供个人资料； \n"
				+ "（2）由于访问者将用户密码告知他人或与他人共享注册帐户，由此导致的任何个人资料泄露；\n"
				+ "（3）由于黑客攻击、计算机病毒侵入或发作、因政府管制而造成的暂时性关闭等影响网络正常经营之不可抗力而造成的个人资料泄露、丢失、被盗用或被窜改等；\n"
				+ "（4）由于与本网站链接的其他网站所造成之个人资料泄露及由此而导致的任何法律争议和后果； \n"
				+ "（5）为免除访问者在生命、身体或财产方面之急迫危险。　　\n"
				+ "4. 本站点所提供的服务会自动收集有关访问者的信息，这些信息包括访问者人数、访问时间、访问页面、来访地址等，本站点使用这些信息来对我们的服务器进行分析和对网站进行管理。　　\n"
				+ "5. cookie是一个标准的互联网技术，它可以使我们存储和获得用户登录信息。本站点使用cookie 来确保您不会重复浏览到相同的内容并可以获得最新的信息，并确认您是青柠的成员之一。我们并不使用cookie来跟踪任何个人信息。\n";

		agreementView.setText(agreementText);
	}

}
