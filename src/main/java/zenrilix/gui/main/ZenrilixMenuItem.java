/*
 * Menu-item counterpart of ZenrilixButton, with identical constructor wiring: the main frame is
 * kept for execute and registered as listener.
 */
package zenrilix.gui.main;

import javax.swing.JMenuItem;

import zenrilix.utils.common.Command;

/**
 * クリックされた時、SpisoのactionPerformedが呼ばれ、Commandとして処理されるメニュー項目
 * コンストラクタの引数にSpisoを持っておき、これに処理を任せる
 *
 */
public abstract class ZenrilixMenuItem extends JMenuItem implements Command
{
    protected final Zenrilix zenrilix;
    
    protected ZenrilixMenuItem(Zenrilix zenrilix, String title)
    {
        super(title);
        this.zenrilix = zenrilix;
        addActionListener(zenrilix);
    }
}
