// The other kinds of field a D2 dialog sends, in the example dialog's fieldset, columns and tabs.
const test = require('node:test');
const assert = require('node:assert');
const { withPage, result, openFolders, values } = require('./example');

test('OK returns what is typed, chosen or edited in the fields of the fieldset, columns and tabs', () => withPage(async (page) => {
	await page.click('#example-dialog');
	await page.fill('#summary textarea', 'First plan');
	await page.fill('#pin input', '4711');
	await page.click('#cover input');
	await page.click('.x-color-palette a.color-fe1600');
	await page.dispatchEvent('#language .x-form-trigger', 'click');
	await page.dispatchEvent('.x-combo-list-inner .x-combo-list-item:text-is("French") >> nth=-1', 'mousedown');
	await page.fill('#site input', 'Toulouse');
	await page.check('#formats input >> nth=1');
	// the tab of notes: text shown, a web page edited, an abstract typed, a document related
	const notes = await page.innerText('#notes');
	assert.match(notes, /Owner:\s*John Smith/);
	assert.match(notes, /The fields below go with the document[^]*Released documents are read-only/);
	await page.dispatchEvent('#website #edit', 'click');
	const edit = '.x-window:has-text("Edit the value")';
	await page.fill(`${edit} input`, 'www.d2demo.com');
	await page.click(`${edit} button:has-text("OK")`);
	await page.click('#abstract iframe');
	await page.keyboard.type('Launch schedule');
	await page.dispatchEvent('#supersedes #browse', 'click');
	const browse = '.x-window:has-text("Select documents")';
	await openFolders(page, browse, 'Apollo launch system');
	await page.click(`${browse} .x-grid3-row:has-text("Apollo project plan")`);
	await page.click(`${browse} button:has-text("OK")`);
	// the tab of tasks: the cells of the second row edited
	await page.click('#more__tasks_tab');
	const row = '#tasks .x-grid3-row >> nth=1';
	await page.fill(`${row} >> input >> nth=0`, 'Approval');
	await page.dispatchEvent(`${row} >> .x-form-trigger`, 'click');
	await page.dispatchEvent('.x-combo-list-inner .x-combo-list-item:text-is("John Smith") >> nth=-1', 'mousedown');
	await page.check(`${row} >> input[type=checkbox]`);
	const lines = await values(page);
	assert.match(lines, /summary=First plan; cover=#fe1600; site=Toulouse; pin=4711; language=fr; formats=pdf¬docx;/);
	assert.match(lines, /owner=jsmith; hint=; origin=example; notify=; website=www.d2demo.com; abstract=Launch schedule; supersedes=0900000180000305;/);
	assert.match(lines, /task=Draft¬Approval; task_owner=jsmith¬jsmith; task_done=true¬true;/);
}));

test('a link\'s event action and an assistance event button reach the IDialog; the tab never opened gives its grid', () => withPage(async (page) => {
	await page.click('#example-dialog');
	await page.click('#notify');
	assert.match(await result(page, 'event action'), /event action notifyAuthors of notify/);
	const list = '#AssistanceListDialog:visible';
	await page.dispatchEvent('#authors #assistance', 'click');
	await page.click(`${list} button:has-text("Notify")`);
	assert.match(await result(page, 'assistance event'),
		/assistance event notifySelected: selectedLabels=John Smith; selectedValues=jsmith;/);
	await page.click(`${list} button:has-text("Cancel")`);
	assert.match(await values(page), /task=Draft¬Review; task_owner=jsmith¬mlee; task_done=true¬false;/);
}));

test('folder fields: masked in thin mode; in plug-in mode the chooser puts the path typed into the field', () => withPage(async (page) => {
	await page.click('#example-dialog');
	await page.waitForSelector('#export_folder.x-masked');
	await page.waitForSelector('#import_folder.x-masked');
	// the plug-in mode the user chose, kept by the browser
	await page.evaluate(() => localStorage.setItem('x3Pluginmode', 'ctf'));
	await page.reload();
	await page.waitForSelector('#menuEdit');
	await page.click('#example-dialog');
	const prompts = [];
	page.on('dialog', (prompt) => {
		prompts.push(prompt.defaultValue());
		prompt.accept(prompts.length === 1 ? 'C:\\Exports\\Apollo' : 'D:\\Imports\\Hermes');
	});
	await page.dispatchEvent('#export_folder #browse', 'click');
	await page.waitForFunction(() => document.querySelector('#export_folder input').value !== '');
	// the chooser opens on an empty field too
	await page.dispatchEvent('#import_folder .x3-assist-trigger', 'click');
	await page.waitForFunction(() => document.querySelector('#import_folder input').value === 'D:\\Imports\\Hermes');
	await page.fill('#import_folder input', 'D:\\Imports');
	await page.dispatchEvent('#import_folder .x3-assist-trigger', 'click');
	await page.waitForFunction(() => document.querySelector('#import_folder input').value === 'D:\\Imports\\Hermes');
	assert.deepStrictEqual(prompts, ['', '', 'D:\\Imports']);
	assert.strictEqual(await page.inputValue('#export_folder input'), 'C:\\Exports\\Apollo');
	assert.match(await values(page), /export_folder=C:\\Exports\\Apollo; import_folder=D:\\Imports\\Hermes;/);
}));
