package com.zentaria.gui.views;

import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsPushButton;
import com.zentaria.widgets.actions.CsAction;

/**
 * A question to the user in a dialog, answered with one of the buttons of its type; closing the
 * dialog gives the type's last answer (no, cancel).
 */
public class QuestionView extends ViewDescriptor
{
  /** The answers a question offers, in the order of its buttons. */
  public enum Type
  {
    YES_NO(Answer.YES, Answer.NO),
    YES_NO_CANCEL(Answer.YES, Answer.NO, Answer.CANCEL),
    OK_CANCEL(Answer.OK, Answer.CANCEL);

    private final Answer[] answers;

    private Type(Answer... answers)
    {
      this.answers = answers;
    }

    public Answer[] getAnswers()
    {
      return answers.clone();
    }
  }

  public enum Answer
  {
    YES("Yes"), NO("No"), OK("OK"), CANCEL("Cancel");

    private final String text;

    private Answer(String text)
    {
      this.text = text;
    }

    public String getText()
    {
      return text;
    }
  }

  /** Each question is a view of its own tag, "question1", "question2", ... */
  private static int count;

  private final Type type;
  private Answer answer;

  public QuestionView(Type type, String title, String question)
  {
    super(nextTag(), "question", title);
    this.type = type;
    Answer[] answers = type.getAnswers();
    this.answer = answers[answers.length - 1];
    contentPanel = new CsContentPanel(tag);
    contentPanel.addSpanningWidget(new CsLabel(question), 0, 0, 1, answers.length);
    for (int i = 0; i < answers.length; i++)
      contentPanel.addWidget(new CsPushButton("answer_" + answers[i].name().toLowerCase(), new AnswerAction(answers[i])), 1, i);
  }

  private static synchronized String nextTag()
  {
    return "question" + (++count);
  }

  public Type getType()
  {
    return type;
  }

  /** The answer chosen, or the last answer of the type when the dialog was closed. */
  public Answer getAnswer()
  {
    return answer;
  }

  private class AnswerAction extends CsAction
  {
    private final Answer choice;

    AnswerAction(Answer choice)
    {
      super("answer_" + choice.name().toLowerCase(), choice.getText(), null);
      this.choice = choice;
    }

    protected void performAction()
    {
      answer = choice;
      onHide();
    }

    public UndoType getUndoType()
    {
      return UndoType.NONE;
    }
  }
}
