package com.velsano.nms.framework.fiber;

/**<p>一个PausableFiber的子类能够暂停,或在自己运行后返回,也可以对其暂停.
&nbsp;&nbsp;使用这个接口方式，会对可暂停或恢复的纤程起一个标记作用<br>,
<p>这个接口并没有规定你如何实现暂停或恢复这个动作，如果你需要暂停逻辑上误干的纤
&nbsp;&nbsp;程那么就需要在业务层上完成相关实现动作<br>
<br>它可能是
<p>&nbsp;&nbsp;    1&nbsp;&nbsp; 一个纤程在运行时检查一些标志, 当该标志具有相关标记时，
<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; 那么这个纤程就会被暂停，
<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;  o 如果该标记与当前值不符则继续执行.
<br>&nbsp;&nbsp;    2&nbsp;&nbsp;  一种机制, 它会调用pause()，然后会强制使暂停的
<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;  纤程的上下文发生改变，你可以理解为挂起,暂停
<br>
<br>调用暂停会立即返回, 并不是立即暂停，这需要由纤程控制转换为一个状态.
<br>当pause的纤程处于PAUSED状态后,去调用resume, 在原状态下，使该纤程恢复执行.
<br>
<br><img src="doc_files/pausableFiberState.gif" width="367" height="228" border="0">
<br>
</p>

*/

public interface PausableFiber extends Fiber {	
		/** pause-pending的状态*/
	public final static int PAUSE_PENDING   = 5;
	
						
	/** 这个纤程当前为暂停状态 */

	public final static int PAUSED          = 6;
	
						
	/** 恢复pause-pending的状态*/
	
	public final static int RESUME_PENDING  = 7;

	/**<P>
	* 暂时纤程的执行。</P>
	* 或许这个方法只应用于处于STARTING, STARTED, RUNNING或 RESUME_PENDING状态的纤程.
	* <P>pause()把线程的状态从非暂停状态变成暂停-PAUSE_PENDING.
	* 相关的具体实施细节内容，由相关实际模块实现.<br>
	* 
	* <br>., pause()方法在返回之前，没有等到现场的相关状态发生改变.
	* <br>., pause()的源代码是为了告诉纤程暂停.
	* <br>&nbsp;&nbsp; 纤程的实现类(PausableFiber)必须实现以下动作:<br>
	* 1. 当pause() 调用成功后,根据该通知，它要在相关的阶段对纤程状态重新进行标记.<br>
	* 2. 即使是在暂时处理它的行为(在PAUSE-PENDING的状态) ,然后改变它的状态到PAUSE_ 悬挂的.
	* <br>&nbsp;&nbsp; (这个转型应该永远是立即)<br>
	* <br>&nbsp;&nbsp;基本的说明,上述描述了相关业务流程,而非实现过程,那么其中具体实现的方式是什么样的?
	* <br>&nbsp;&nbsp;是通过一个标记,处于某一个阶段后,查看该标记的状态,如果与预期值不上,则继续
	* 运行,如果与预期值相同,则关闭当前操作.<br>
	* <br>&nbsp;&nbsp;还可以发送一个动作标记,一般为挂起,这是通过发送一个消息过去之类的.	* <br>
	* <br>
	* 如果当前不是暂停(运行)状态，这个动作可以不被执行<br>
	* <p>
	* @see   PausableFiber.resume
	*/		
	
	public void pause();
	

	/**<P>
	* 恢复已暂停的执行。</P>
	* 通过实际业务需求实现
	* <br><P>.,如果这个纤程当前的状态是PAUSED ,把它从状态中改变成RESUMING.<br>
	* 相关详细实现内容由实际的业务实现
	* <br><br>当返回之前，该方法没有等到纤程改变状态, 
	* <br>当你补充相关业务相关实现后,该resume()告诉了纤程,它应该返回到其原先的运行状态中(STARTED, RUNNING等等)
	* 到此状态前,resume()可以支持在其他面纱执行前,为其预备标记状态<br>
	* <br><br>执行PausableFiber ,必须达到以下的行为:<br>
	* 它应该实现,当其在PAUSE -PENDING状态时候,也即假如resume()被调用,这个纤程接收到了消息，它会立即返回到它的行为中去,转型自身状态为RUNNING.<br>
	* 如果当前纤程状态不是PAUSED暂停状态，他可以忽略本方法动作<P>
	*
	* @see   PausableFiber.pause
	*
	*/
	
	public void resume();

}
